/*
 * Turns schedule table rows into ScheduleItem objects and keeps two in-memory views in step with
 * them. The rows come from the data session, plus four built-in rows. The schedule registry holds
 * all items and the cached id list, and the schedule cache service holds each non-stopped item.
 * collectTaskIds serves the cached id list or rebuilds both views, while saveTable,
 * reloadSchedules, updateTable and deleteById write to storage and then refresh or prune the
 * cache. getCronInfo and saveCron convert a site's crawl schedule between the stored scheduleTime
 * text and a cronDate/cronTime pair, so the two conversions must stay mirror images.
 */
package app.crawl;

import com.evsaro.crawler.model.Crawler_ScheduleTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 调度项服务，将调度表转化为内部表示，也即ScheduleItem
 *
 */
public final class ScheduleService {
	/**
	 * Supplies the schedule registry, the cache services and the data session that the methods
	 * here go through.
	 */
	private AppContext context;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public ScheduleService(AppContext context) {
		this.context = context;
	}
	
	/**
	 * 从缓存队列获取所有必须调度的任务ID清单
	 * @param list
	 * @return 是否取自缓存
	 */
	public boolean collectTaskIds(List<Long> list) {
		// Stays true only when the registry already holds a cached list; the rebuild branch sets
		// it false so callers can tell a fresh scan happened.
		boolean fromCache = true;
		List<Long> schIds=null;
		//判断有无调节缓存
		if(this.context.getScheduleRegistry().hasCache()) {
			schIds = this.context.getScheduleRegistry().getCachedList();
		} else {
			//继续扫描所有表，并缓存
			schIds = new ArrayList<Long>();
			List<ScheduleItem> cache = this.listAllItems();
			// The registry receives every item, stopped ones included, while only non-stopped
			// items go into the cache service and the id list.
			this.context.getScheduleRegistry().refresh(cache);
			for(ScheduleItem item : cache) {
				//跳过无效调度项
				if("stop".equals(item.getStatus())) {
					continue;
				}
				//同步放入队列，内存中保存所有有效调度
				this.context.getServices().getScheduleCacheService().put(item);
				schIds.add(item.getId());
			}
			fromCache = false;
			this.context.getScheduleRegistry().setCachedList(schIds);
		}
		
		// Ids are appended to the caller's list rather than replacing its contents; an empty
		// cached list adds nothing.
		if(schIds != null && !schIds.isEmpty()) {
			list.addAll(schIds);
		}
		
		return fromCache;
	}
	
	/**
	 * 重新加载调度配置表并刷新快速调度队列
	 */
	public void reloadSchedules() {
		// Same rebuild as in collectTaskIds, except that an item whose scheduleTime text is
		// unchanged keeps the next run date of its cached copy. For example, a row still reading
		// 'every 30 minutes' keeps its pending date, while a row edited to 'every 10 minutes' is
		// cached without the old date.
		List<Long> schIds = new ArrayList<Long>();
		List<ScheduleItem> cache = this.listAllItems();
		this.context.getScheduleRegistry().refresh(cache);
		for(ScheduleItem item : cache) {
			//跳过无效调度项
			if("stop".equals(item.getStatus())) {
				continue;
			}
			ScheduleItem oldItem = this.context.getServices().getScheduleCacheService().get(item.getId());
			if(oldItem != null && String.valueOf(item.getScheduleTime()).equals(oldItem.getScheduleTime())) {
				item.setNextRunDate(oldItem.getNextRunDate());
			}
			//同步放入队列
			this.context.getServices().getScheduleCacheService().put(item);
			schIds.add(item.getId());
		}
		
		this.context.getScheduleRegistry().setCachedList(schIds);
	}
	
	/**
	 * 设置最新一次执行的时间
	 * @param table
	 * @param nextRunDt
	 */
	public void setNextRunDate(Crawler_ScheduleTable table, Date nextRunDt) {
		// A null nextRunDt means keep the cached date when the schedule text still matches; with
		// no cached copy or changed text, the item is cached with a null date.
		ScheduleItem item = this.toItem(table);
		if(nextRunDt == null) {
			ScheduleItem oldItem = this.context.getServices().getScheduleCacheService().get(table.getId());
			if(oldItem != null && String.valueOf(item.getScheduleTime()).equals(oldItem.getScheduleTime())) {
				nextRunDt = oldItem.getNextRunDate();
			}
		}
		item.setNextRunDate(nextRunDt);
		this.context.getServices().getScheduleCacheService().put(item);
	}
	
	/**
	 * 列出所有调度项数据（含默认的）
	 * @return
	 */
	public List<ScheduleItem> listAllItems() {
		// A null siteId makes queryTables skip the filter.
		return this.listItems(null);
	}
	
	/**
	 * 列出所有调度项数据,当siteId为空时返回全部，否则返回匹配的
	 * @param siteId
	 * @return
	 */
	public List<ScheduleItem> listItems(Long siteId) {
		//获取调度项数据
		List<Crawler_ScheduleTable> list = this.queryTables(siteId);
		// A null query result is replaced so the built-in rows can still be appended.
		if(list == null) {
			list = new ArrayList<Crawler_ScheduleTable>();
		}
		
		//加入默认项
		addDefaultSchedules(list);
		
		//转化成ScheduleItem类型
		List<ScheduleItem> rtns = new ArrayList<ScheduleItem>();
		// The built-in rows are appended even when siteId filters the query, so every result
		// contains at least these four items.
		if(list != null && !list.isEmpty()) {
			for(Crawler_ScheduleTable item : list) {
				rtns.add(this.toItem(item));
			}
		}
		
		return rtns;
	}
	
	/**
	 * 基于匹配添加条件查询原始数据
	 * @param siteId
	 * @return
	 */
	public List<Crawler_ScheduleTable> queryTables(Long siteId) {
		// Query text for the data session: a bare select of the table class, with an equality
		// filter on siteId only when one is given.
		String sql = "select from " + Crawler_ScheduleTable.class.getName();
		if(siteId != null) {
			sql += " where siteId=="+siteId;
		}
		List<Crawler_ScheduleTable> list = (List<Crawler_ScheduleTable>) this.context.getDataSession().query(sql);
		
		return list;
	}
	
	/**
	 * 加入默认的调度项
	 * @param list
	 */
	public void addDefaultSchedules(List<Crawler_ScheduleTable> list) {

		//持久任务
		Crawler_ScheduleTable item = new Crawler_ScheduleTable();
		// Built-in rows use fixed negative ids and are built fresh on each call rather than read
		// from the data session.
		item.setId(-1L);
		item.setScheduleTime("every 2 minutes");
		item.setTaskName(TaskType.PERSISTENT_CACHE.name());
		item.setType("1");
		item.setStatus("run");
		item.setDesc(ErrorMessages.getMessage("schedule.persistent.cache"));
		list.add(item);
		
		//发布失败重试
		item = new Crawler_ScheduleTable();
		item.setId(-2L);
		item.setScheduleTime("every 30 minutes");
		item.setTaskName(TaskType.RETRY_DEPOLY.name());
		item.setType("1");
		item.setStatus("run");
		item.setDesc(ErrorMessages.getMessage("schedule.data.deploy.retry"));
		list.add(item);
		
		//统计信息
		item = new Crawler_ScheduleTable();
		item.setId(-4L);
		item.setScheduleTime("every Day 00:01");
		item.setTaskName(TaskType.STATISTIC_INFO.name());
		item.setType("1");
		item.setStatus("run");
		item.setDesc(ErrorMessages.getMessage("schedule.statistic.info"));
		list.add(item);
		
		//基于固定时间间隔执行任务
		item = new Crawler_ScheduleTable();
		item.setId(-5L);
		item.setScheduleTime("every 1 minutes");
		item.setTaskName(TaskType.EVERY_MINS_TASK.name());
		// Unlike the other three built-in rows, this one has type '2' and no description.
		item.setType("2");
		item.setStatus("run");
		list.add(item);

	}
	
	/**
	 * 转化成调度项
	 * @param inst
	 * @return
	 */
	public ScheduleItem toItem(Crawler_ScheduleTable inst) {
		// Copies only id, scheduleTime, taskName and status; type, desc and runMode stay on the
		// row. siteId becomes the 'siteId' param only when present, so built-in rows carry no
		// params.
		ScheduleItem item = new ScheduleItem();
		item.setId(inst.getId());
		item.setScheduleTime(inst.getScheduleTime());
		item.setTaskName(inst.getTaskName());
		item.setStatus(inst.getStatus());
		if(inst.getSiteId() != null) {
			item.putParam("siteId", inst.getSiteId());
		}
		return item;
	}
	
	/**
	 * 基于Id删除对象
	 * @param id
	 * @return
	 */
	public boolean deleteById(Long id) {
		// The stored row is deleted before the cached item is removed, and the method returns true
		// unconditionally.
		this.context.getDataSession().deleteObject(Crawler_ScheduleTable.class, id);
		
		//同步清除内存中的数据
		this.context.getServices().getScheduleCacheService().remove(id);
		
		return true;
	}
	
	/**
	 * 保存此任务
	 * @param inst
	 * @return
	 */
	public Long saveTable(Crawler_ScheduleTable inst) {
		// Saving alone does not reach the cache; the full reload makes the new row schedulable.
		// The id is read from inst after the save.
		this.context.getDataSession().save(inst);
		
		this.reloadSchedules();
		
		return inst.getId();
	}
	
	/**
	 * 更新此任务
	 * @param inst
	 * @return
	 */
	public boolean updateTable(Crawler_ScheduleTable inst) {
		// The entity returned by updateEntity replaces the argument. Passing null to
		// setNextRunDate re-caches the entity and keeps its old next run date if scheduleTime did
		// not change.
		inst = this.context.getDataSession().updateEntity(Crawler_ScheduleTable.class, inst.getId(), inst);
		this.setNextRunDate(inst,null);
		
		return true;
	}
	
	/**
	 * 是否已经存在此任务
	 * @param inst
	 * @return
	 */
	public boolean taskExists(Crawler_ScheduleTable inst) {
		String query = "select from "+Crawler_ScheduleTable.class.getName();
		List<Crawler_ScheduleTable> tables = (List<Crawler_ScheduleTable>) this.context.getDataSession().query(query);
		// A task exists when any row, whatever its status, has the same taskName and scheduleTime;
		// siteId and other fields are not compared.
		long count = countMatches(tables, inst.getTaskName(), null, inst.getScheduleTime());
		if(count == 0) return false;
		return true;
	}
	
	/**
	 * Counts rows matching every given criterion, and a null list counts as zero. A null status
	 * matches any status, but a null taskName or scheduleTime becomes the text 'null' through
	 * String.valueOf, so it matches only rows holding that text.
	 */
	private long countMatches(List<Crawler_ScheduleTable> tables, String taskName, String status, String scheduleTime) {
		long count = 0;
		if(tables == null) {
			return count;
		}
		for(Crawler_ScheduleTable t : tables) {
			if(String.valueOf(taskName).equals(t.getTaskName())
					&& (status == null || status.equals(t.getStatus()))
					&& String.valueOf(scheduleTime).equals(t.getScheduleTime())) {
				count++;
			}
		}
		return count;
	}
	
	/**
	 * 获得站点的采集计划信息
	 * @param siteId
	 * @return
	 */
	public Map<String,String> getCronInfo(Long siteId){
		String cronDate = "";
		String cronTime = "";
		Long cronId = null;
		
		//获取定时抓取对象
		String query = "select from "+Crawler_ScheduleTable.class.getName()+" where taskName=='"+(TaskType.CRAWL.name())+"' && status=='"+"run"+"' && siteId=="+siteId;
		// Only running crawl rows of this site are read; with none, the result still holds empty
		// cronDate and cronTime and no cronId.
		List<Crawler_ScheduleTable> scheduleTables = (List<Crawler_ScheduleTable>) this.context.getDataSession().query(query);
		if(scheduleTables == null || scheduleTables.isEmpty()) {
			
		} else {
			//取第一个匹配的调度项
			for(Crawler_ScheduleTable tmpTable : scheduleTables) {
				String scheduleTime = tmpTable.getScheduleTime();
				// Groups 1-2 hold a minute interval, 3-4 a daily HH:mm time, and 5-7 a yyyy-MM-dd
				// date with an HH:mm time. find() accepts a match anywhere in the text, and rows
				// matching no alternative are skipped.
				Pattern pattern = Pattern.compile("(every (\\d+) minutes)|(every Day (\\d+:\\d+))|((\\d\\d\\d\\d-\\d\\d-\\d\\d) (\\d\\d:\\d\\d))");
				Matcher matcher = pattern.matcher(scheduleTime);
				if(matcher.find()) {
					cronId = tmpTable.getId();
					String total = matcher.group(2);
					//获取是否分钟描述的信息
					if(total != null) {
						// A minute interval is shown as HH:mm with an empty cronDate: 'every 90
						// minutes' gives 1 hour and 30 minutes, hence '01:30', and 'every 5
						// minutes' gives '00:05'.
						int hours = Integer.parseInt(total)/60;
						int minutes = Integer.parseInt(total)%60;
						
						String hourStr = hours+"";
						if(hours <10) {
							hourStr = "0"+hourStr;
						}
						if(minutes <10) {
							cronTime = hourStr+":"+"0"+minutes;
						} else {
							cronTime = hourStr+":"+minutes;
						}
					} else {
						//按天执行，缺省日期以0000-00-00代表
						String dayTime = matcher.group(4);
						if(dayTime != null) {
							// '0000-00-00' marks the daily form; saveCron maps it back to 'every
							// Day HH:mm'.
							cronDate = "0000-00-00";
							cronTime = dayTime;
						} else {
							//按指定日期执行计划信息
							cronDate = matcher.group(6);
							cronTime=matcher.group(7);
						}
					}
					
					//只针对一次进行设置
					break;
				} else {
					continue;
				}
			}
		}
		
		// cronDate and cronTime are always present, and cronId only when a row matched.
		Map<String,String> rtns = new HashMap<String,String>();
		rtns.put("cronDate", cronDate);
		rtns.put("cronTime", cronTime);
		if(cronId != null) {
			rtns.put("cronId", String.valueOf(cronId));
		}
		
		return rtns;
	}
	
	/**
	 * 保存计划任务的执行时间
	 * @param siteId
	 * @param oldCronId
	 * @param cronDate
	 * @param cronTime
	 * @return
	 */
	public Long saveCron(Long siteId, Long oldCronId, String cronDate, String cronTime) {
		// Without a time nothing is saved and null is returned.
		if(cronTime == null || "".equals(cronTime)) {
			return null;
		}
		//分钟或日期格式
		String scheduleTime = null;
		// runMode stays 1 for minute and daily schedules and becomes 2 only for a fixed date.
		int runMode = 1;
		if(cronDate == null || "".equals(cronDate)) {
			//按分钟计算执行时间，cronTime格式为HH:mm
			String hourText = cronTime.substring(0, 2);
			String minuteText = cronTime.substring(3, 5);
			// cronTime must be HH:mm with the colon at index 2. For example, '01:30' gives 1*60+30
			// = 90 and thus 'every 90 minutes', the inverse of getCronInfo.
			int minutes = Integer.parseInt(hourText)*60+Integer.parseInt(minuteText);
			scheduleTime = "every "+minutes+" minutes";
		} else {
			//按日期或每天执行
			if("0000-00-00".equals(cronDate)) {
				scheduleTime = "every Day "+cronTime;
			} else {
				scheduleTime = cronDate+" "+cronTime;
				runMode = 2;
			}
		}
		
		//保存表信息
		Crawler_ScheduleTable table = new Crawler_ScheduleTable();
		table.setSiteId(siteId);
		table.setScheduleTime(scheduleTime);
		table.setTaskName(TaskType.CRAWL.name());
		table.setType("0");
		table.setStatus("run");
		table.setRunMode(runMode);
		
		//先基于oldCronId进行更新
		if(oldCronId != null) {
			// An existing id is updated in storage directly; unlike the insert path, this does not
			// reload the schedule cache.
			this.context.getDataSession().updateEntity(Crawler_ScheduleTable.class,oldCronId,table);
		} else {
			//再基于匹配查询
			String query = "select from "+Crawler_ScheduleTable.class.getName()+" where taskName=='"+(TaskType.CRAWL.name())+"' && status=='"+"run"+"' && siteId=="+siteId;
			List<Crawler_ScheduleTable> tables = (List<Crawler_ScheduleTable>) this.context.getDataSession().query(query);
			// A row is inserted only when no running crawl row of this site already has the same
			// scheduleTime; otherwise nothing is written and null is returned.
			long count = countMatches(tables, TaskType.CRAWL.name(), "run", scheduleTime);
			//再插入
			if(count <= 0) {
				// saveTable also reloads the schedule cache and yields the new row's id.
				oldCronId = this.saveTable(table);
			}
		}

		return oldCronId;
	}
	
}
