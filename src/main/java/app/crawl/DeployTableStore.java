/*
 * Loads and saves crawler deploy-table settings through the context's data session, and turns
 * stored rows into DeployInfo records for callers. Reads go through two caches on the shared
 * context: the query cache maps a site-and-when key to a record list, and the info cache maps a
 * table id to one record. Every write (insert, update, delete) persists first, then clears the
 * site's query-cache entries, drops that table's info-cache entry on update and delete, and
 * finally notifies the site notifier, so readers rebuild from fresh rows.
 */
package app.crawl;

import com.evsaro.crawler.model.Crawler_DeployTable;

import java.util.ArrayList;
import java.util.List;

public final class DeployTableStore implements DeployTableRepository {

	private AppContext context;

	public DeployTableStore(AppContext context) {
		this.context = context;
	}

	@Override
	public List<DeployInfo> findActiveRecords(Long sid, String when) {

		// Key joins site id and when, e.g. sid 7 and when "daily" give "7>daily"; a null argument
		// becomes the text "null" in the key.
		String queryKey = sid + ">" + when;
		List<DeployInfo> infoList = null;
		if (context.getCacheManager().getQueryCache()
				.containsKey(queryKey)) {
			infoList = context.getCacheManager().getQueryCache()
					.get(queryKey);
		} else {
			// all valid tables.
			List<Crawler_DeployTable> tableList = findByStatus(sid,
					SiteStatus.ACTIVE.name(), when);
			// An empty or null result is not cached, so this returns null and the next call
			// queries again.
			if (tableList != null && tableList.isEmpty() == false) {
				infoList = new ArrayList<DeployInfo>();
				for (Crawler_DeployTable d : tableList) {
					infoList.add(toRecord(d));
				}
				// Only the list of ACTIVE tables is cached; any insert, update or delete for the
				// site clears it through clearBySite.
				context.getCacheManager().getQueryCache()
						.put(queryKey, infoList);
			}
		}

		return infoList;
	}

	@Override
	public DeployInfo findRecordById(Long tid) {
		DeployInfo deployInfo = null;
		if (context.getCacheManager().getInfoCache()
				.containsKey(tid.toString())) {
			deployInfo = context.getCacheManager().getInfoCache()
					.get(tid.toString());
		} else {
			// On a cache miss, an unknown id surfaces as the CrawlException thrown by findById
			// rather than as a null return.
			Crawler_DeployTable table = findById(tid);
			if (table != null) {
				deployInfo = toRecord(table);				
				// Cached under the id's string form, the same key that updateRecord and
				// deleteTable remove.
				context.getCacheManager().getInfoCache()
						.put(tid.toString(), deployInfo);
			}
		}
		return deployInfo;
	}

	@Override
	public DeployInfo toRecord(Crawler_DeployTable table) {
		if(table==null)
			return null;
		DeployInfo deployInfo = new DeployInfo();
		deployInfo.setId(table.getId());
		deployInfo.setName(table.getName());
		deployInfo.setDeployUrl(table.getDeployUrl());
		deployInfo.setDeployParams(table.getDeployParams());
		deployInfo.setDeployPluginId(table.getDeployPluginId());
		deployInfo.setEmailNoticeId(table.getEmailNoticeId());
		deployInfo.setWhere(table.getWhere());
		deployInfo.setFileSavePluginId(table.getFileSavePluginId());

		deployInfo.setImageLabels(table.getImageLabels());
		deployInfo.setMessage(table.getMessage());
		deployInfo.setWhen(table.getWhen());
		deployInfo.setSiteIdByUrl(table.getSiteIdByURL());
		deployInfo.setLabelByUrl(table.getLabelByURL());

		// 文件保存时,采用的子目录
		deployInfo.setFileSaveSubDir(table.getFileSaveSubDir());
		// 保存文件时,URL匹配的模板规则(正则表达式)
		deployInfo.setFileSavePluginRegex(table.getFileSavePluginRegex());
		deployInfo.setUpdateStatus(table.getUpdateStatus());
		// 站点编号
		deployInfo.setSiteId(table.getSiteId());
		// 异常规则版本号
		deployInfo.setRulesVerId(table.getRulesVerId());
		HttpRequestInfo httpRequest = null;
		// The request-header record is looked up only when the row names one; otherwise the record
		// gets a null request.
		if (table.getHttpRequestId() != null) {
			// 获取请求头
			httpRequest = context.getHttpRequestStore().getRequestInfo(
					table.getHttpRequestId());
		}
		// 设置请求头
		deployInfo.setHttpRequest(httpRequest);
		// 异常规则
		deployInfo.setConditionRules(table.getConditionRules());
		// 是否更新URL状态
		deployInfo.setUpdateUrlStatus(table.getIsUpdateUrlStatus());
		// URL状态
		deployInfo.setUrlStatus(table.getUrlStatus());
		return deployInfo;
	}

	@Override
	public Crawler_DeployTable findById(Long tid) {
		Crawler_DeployTable table = context.getDataSession().getById(
				Crawler_DeployTable.class, tid);
		
		if(table==null)
			throw new CrawlException("Object with id \""+tid+"\" not found ! ");
		return table;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Crawler_DeployTable> findAll() {
		return (List<Crawler_DeployTable>) context.getDataSession().query(
				"select from " + Crawler_DeployTable.class.getName());
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Crawler_DeployTable> findBySiteId(Long sid) {
		return (List<Crawler_DeployTable>) context.getDataSession().query(
				"select from " + Crawler_DeployTable.class.getName()
						+ " where siteId==" + sid);
	}

	/**
	 * 按条件查询数据表的配置
	 * 
	 * @param sid
	 *            站点编号
	 * @param status
	 *            数据表状态
	 * @param when
	 *            when 条件
	 * @return 返回的数据表列表
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Crawler_DeployTable> findByStatus(Long sid, String status,
			String when) {
		String queryString = "select from "
				+ Crawler_DeployTable.class.getName() + " where status=='"
				+ status + "'";
		// The status filter is always present; site and when filters are added with '&' only when
		// given, so null values widen the match.
		if (sid != null) {
			queryString += " & siteId==" + sid;
		}
		if (when != null) {
			queryString += " & when=='" + when + "'";
		}
		return (List<Crawler_DeployTable>) context
				.getDataSession().query(queryString);
	}

	@Override
	public Crawler_DeployTable findUrlImportDeploy() {
		context.getDataSession().query(
				"select from " + Crawler_DeployTable.class.getName()
						+ " where isUrlImportInter=='" + "Y" +"'");
		return null;
	}

	@Override
	public boolean existsBySiteId(Long sid) {
		// True when at least one table row belongs to the site.
		if (context.getDataSession().count(
				"select from " + Crawler_DeployTable.class.getName()
						+ " where siteId==" + sid) < 1)
			return false;
		return true;
	}

	@Override
	public Long insertAndGetId(Crawler_DeployTable table) {
		context.getDataSession().save(table);
		// clear cache
		context.getCacheManager().getQueryCache().clearBySite(table.getSiteId());
		//notify data table change
		context.getSiteNotifier().onSiteChanged(table.getSiteId());

		return table.getId();
	}

	@Override
	public boolean updateRecord(Crawler_DeployTable table) {
		// Caches are evicted using the object returned by update, after the write, so a reader
		// cannot refill them with the old row.
		table = context.getDataSession().update(table);
		// clear cache
		context.getCacheManager().getQueryCache().clearBySite(table.getSiteId());
		context.getCacheManager().getInfoCache().remove(table.getId().toString());
		//notify data table change
		context.getSiteNotifier().onSiteChanged(table.getSiteId());
		return true;
	}

	@Override
	public boolean deleteById(Long tid) {
		Crawler_DeployTable table = context.getDataSession().getById(
				Crawler_DeployTable.class, tid);
		// Same not-found rule as findById, checked before any delete or cache change.
		if(table == null)
			throw new CrawlException("Object with id \""+tid+"\" not found ! ");
		//clear item
		return deleteTable(table);
	}
	
	/**
	 * Deletes the given row, then clears the same caches and sends the same notice as
	 * updateRecord.
	 */
	public boolean deleteTable(Crawler_DeployTable table){
		context.getDataSession().delete(table);
		// clear cache
		context.getCacheManager().getQueryCache().clearBySite(table.getSiteId());	
		context.getCacheManager().getInfoCache().remove(table.getId().toString());
		//notify data table change
		context.getSiteNotifier().onSiteChanged(table.getSiteId());

		return true;
	}

	@Override
	public boolean updateStatus(Long id, Long siteId, String status) {
		// Goes through findById, so an unknown id throws, and through updateRecord, so caches are
		// evicted and the site notified.
		Crawler_DeployTable table = findById(id);
		table.setStatus(status);
		return updateRecord(table);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean isNameTaken(Long sid, Long oldId, String newName) {
		List<Crawler_DeployTable> tables = (List<Crawler_DeployTable>) context
				.getDataSession().query(
						"select from " + Crawler_DeployTable.class.getName()
								+ " where siteId==" + sid + " & name==p parameters String p", newName);
		// Rows come from a parameterised name match within the site; no row means the name is
		// free.
		if (tables == null || tables.isEmpty())
			return false;

		// add mode
		if (oldId == null)
			return true;
		// edit mode
		for (Crawler_DeployTable t : tables) {
			// In edit mode the table's own row does not count, e.g. renaming table 5 to a name
			// only table 5 has gives false, while a match from table 9 gives true.
			if (t.getId().equals(oldId))
				continue;
			return true;
		}
		return false;
	}

}
