/*
 * Implements the crawl site service on top of an AppContext locator. Reads go to the site DAO and
 * are serialized to JSON with the configured date format. Writes build a Crawler_SiteTable from a
 * SiteForm. Removal is split into a removability check and tasks placed on the shared task queue.
 */
package app.crawl;

import com.evsaro.crawler.model.Crawler_SiteTable;

import java.util.Date;
import java.util.List;

/**
 * 蜘蛛网站服务
 */
public final class SiteServiceImpl implements CrawlService {

	/**
	 * Supplies the DAOs, configuration, caches and task queue; every method looks up its
	 * collaborators here on each call.
	 */
	private AppContext  locator;

	public SiteServiceImpl(AppContext locator) {
		this.locator = locator;
	}

	@Override
	public String listSitesJson() {
		List<Crawler_SiteTable> sites = this.locator.getSiteDao().findAll();
		// Returns null, not an empty JSON array, when the DAO yields null or no rows.
		if (sites != null && !sites.isEmpty()) {
			GsonBuilderHelper builder = new GsonBuilderHelper();
			// Dates are written in the system config's date format, which is read again on each
			// call.
			builder.registerTypeAdapter(Date.class, new DateAdapter(this.locator.getSystemConfig().getDateFormat()));
			builder.create();
			return JsonUtil.toJson(sites, builder);
		}
		return null;
	}

	@Override
	public String getSiteJson(Long id) {
		Crawler_SiteTable table = this.locator.getSiteDao().findById(id);
		if (table == null) {
			return null;
		}
		GsonBuilderHelper builder = new GsonBuilderHelper();
		builder.registerTypeAdapter(Date.class, new DateAdapter(this.locator.getSystemConfig().getDateFormat()));
		builder.create();
		return JsonUtil.toJson(table, builder);
	}

	@Override
	public Long addSite(SiteForm form) {
		// The eleventh constructor argument is passed as null rather than taken from the form.
		Crawler_SiteTable table = new Crawler_SiteTable(form.getId(), form.getName(), form.getDomain(),
				form.getIp(), form.getPort(), form.getProtocol(), form.getPath(), form.getCharset(), form.getConnectTimeout(),
				form.getMaxRetries(), null, form.getUserAgent(), form.getCookie(), form.getReferer(), form.getProxy(),
				form.getProxyPort(), form.getRegex(), form.getTitle(), form.getDescription(), form.getCreator(),
				form.getOwner(), form.getAuthor(), form.getEnabledFlag(), form.getStatus(), form.getLevel(),
				form.getGroup(), form.getTag(), form.getNote());
		SiteDao dao = this.locator.getSiteDao();
		return dao.insert(table);
	}

	@Override
	public boolean updateSite(SiteForm form) {
		Crawler_SiteTable table = new Crawler_SiteTable(form.getId(), form.getName(), form.getDomain(),
				form.getIp(), form.getPort(), form.getProtocol(), form.getPath(), form.getCharset(), form.getConnectTimeout(),
				form.getMaxRetries(), null, form.getUserAgent(), form.getCookie(), form.getReferer(), form.getProxy(),
				form.getProxyPort(), form.getRegex(), form.getTitle(), form.getDescription(), form.getCreator(),
				form.getOwner(), form.getAuthor(), form.getEnabledFlag(), form.getStatus(), form.getLevel(),
				form.getGroup(), form.getTag(), form.getNote());
		SiteDao dao = this.locator.getSiteDao();
		// Checking existence first means a missing id raises CrawlException with the
		// site.not.found.id message instead of returning false.
		if (dao.findById(form.getId()) == null) {
			throw new CrawlException(ErrorMessages.getMessage("site.not.found.id", form.getId()));
		}
		return dao.update(table);
	}

	@Override
	public boolean deleteSite(Long id) {
		SiteDeleteTask task = new SiteDeleteTask();
		ParamSet params = new ParamSet();
		params.put("siteId", String.valueOf(id));
		params.setTask(task);
		QueueContext ctx = this.locator.getTaskQueueAdapter().getTaskQueue();
		// The site is only queued for deletion, and true is returned as soon as it is queued,
		// before the task runs.
		ctx.enqueue(params);
		return true;
	}

	@Override
	public String checkSiteRemovable(Long id) {
		// Checks run in the order crawl rules, deploy records, crawl URLs, and the first hit's
		// message is returned. Only a site with none of these gets the literal "success".
		if (this.locator.getRuleHandler().getRuleBean().hasRules(id)) {
			return ErrorMessages.getMessage("site.remove.check.crawl.rules.isexist");
		}
		if (this.locator.getDeployTableRepository().existsBySiteId(id)) {
			return ErrorMessages.getMessage("site.remove.check.data.deploy.isexist");
		}
		if (this.locator.getCrawlUrlDao().hasUrls(id)) {
			return ErrorMessages.getMessage("site.remove.check.crawl.urls.isexist");
		}
		return "success";
	}

	@Override
	public boolean removeSite(Long id) {
		ServiceRegistry services = this.locator.getServices();
		// 删除网站缓存
		services.getSiteCache().remove(id);

		// The cache entry is dropped synchronously before the table task is enqueued, so cached
		// lookups miss even while the queued work is still pending.
		CacheTableSpec task = new CacheTableSpec();
		ParamSet params = new ParamSet();
		params.put("siteId", id.toString());
		params.setTask(task);
		QueueContext ctx = this.locator.getTaskQueueAdapter().getTaskQueue();
		ctx.enqueue(params);
		return true;
	}

	@Override
	public boolean bindUserToSite(Long siteId, String username) {
		return this.locator.getSiteDao().bindUser(siteId, username);
	}

	@Override
	public boolean existsByName(Long id, String name) {
		return this.locator.getSiteDao().existsByName(id, name);
	}
}
