/*
 * Manages crawl data log records: it creates and saves them, closes them out with counters, and
 * pages through them. The counters for a log live in the statistic service, keyed by the log ID as
 * a string. markFinished copies them onto the stored record inside a JDO transaction, then pushes
 * the finish date and per-site totals to other services. Reads go through the shared data session,
 * and countUnfinished also asks the queue task service for pending tasks.
 */
package app.crawl;

import com.evsaro.crawler.model.Crawler_CrawlDataLogTable;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;

public class CrawlDataLogService implements CrawlDataLogStore{
	private AppContext context;
	public CrawlDataLogService(AppContext context) {
		this.context = context;
	}
	
	
	@Override
	public Crawler_CrawlDataLogTable getCrawlDataLog(Long logId) {
		Crawler_CrawlDataLogTable result = (Crawler_CrawlDataLogTable) context.getDataSession().getById(Crawler_CrawlDataLogTable.class, logId);
		return result;
	}

	

	@Override
	public void removeLog(Long logId) {
		// Intentionally does nothing
	}

	

	@Override
	public void markExpired(Long logId) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTimeInMillis(System.currentTimeMillis());
		
		// Backdates the finish time by the retry window before reusing markFinished, so a log
		// closed at 12:00 with a 30-minute retry setting records 11:30.
		int retryMinutes = context.getQueueTaskService().getRetryMinutes();
		cal.add(GregorianCalendar.MINUTE, -retryMinutes);
		Date expiredDate = cal.getTime();
		
		markFinished(logId, expiredDate);
	}
	

	
	@Override
	public void markFinished(Long logId, Date finishDate) {
	    
	    // Read the counters kept for the log ID
	    String key = String.valueOf(logId);
	    // The counters are read before the transaction opens, and each is stored exactly as
	    // returned, including null when nothing was recorded for this key.
	    Integer queuedCount = context.getStatisticService().getCount(EntityType.SCHEDULE_URL_QUEUE_IN.name(), key);
	    Integer finishedQueueCount = context.getStatisticService().getCount(EntityType.SCHEDULE_URL_QUEUE_OUT.name(), key);
	    Integer dataCount = context.getStatisticService().getCount(EntityType.SCHEDULE_DATA_COUNT.name(), key);
	    Integer remoteDeployCount = context.getStatisticService().getCount(EntityType.SCHEDULE_URL_DEPLOY_SUCCESS.name(), key);
	    Integer fetchErrorCount = context.getStatisticService().getCount(EntityType.SCHEDULE_URL_FETCH_EXCEPTION.name(), key);
	    Integer rulesErrorCount = context.getStatisticService().getCount(EntityType.SCHEDULE_URL_RULES_ERROR.name(), key);
	    Long siteId = null;
		
		// This method owns the persistence manager. The finally block closes it and rolls back any
		// transaction still active.
		PersistenceManager persistenceManager = this.context.getDataSession().getPersistenceManager();
		Transaction transaction = persistenceManager.currentTransaction();
		
		try {
			transaction.begin();
			
			Crawler_CrawlDataLogTable dlog = persistenceManager.getObjectById(Crawler_CrawlDataLogTable.class, logId);

			// Use counts from cache

			dlog.setUrlQueueIn(queuedCount);
			dlog.setUrlQueueOut(finishedQueueCount);
			dlog.setDataCount(dataCount);
			dlog.setDeploySuccess(remoteDeployCount);
			dlog.setUrlException(fetchErrorCount);
			dlog.setRulesError(rulesErrorCount);

			// Only set if not finished yet
			if (!dlog.getIsFinished()) {
				// The counters are refreshed on every call, but the finish date and flag come only
				// from the first call, so a later markExpired cannot move a finish date already
				// recorded.
				dlog.setFinishDate(finishDate);
				dlog.setIsFinished(true);
			}

			// Captured here for the site stats update, which runs after the persistence manager is
			// closed.
			siteId = dlog.getSiteId();

			persistenceManager.makePersistent(dlog);
			transaction.commit();

		} catch (Exception e) {
			AppLogger.error("finished(Long id(" + logId + "), Date finishDate), Log:" + e.getMessage());
			// Returning here still runs the finally block, which rolls back. The settings and
			// stats updates below run only after a successful commit.
			return;
		} finally {
			if (transaction.isActive()) {
				transaction.rollback();
			}
			persistenceManager.close();
		}
		
		//Update the finished date
		context.getServices().getCdlcSettings().updateField(key, "FINISHEDDATE", finishDate);
		// Update site stats
		context.getServices().getStatsCollector().updateStats(siteId, finishedQueueCount, dataCount, fetchErrorCount, rulesErrorCount);
	}

	

	@Override
	public Long createLog(Long siteId, String taskName, String queueName) {
		DataSession dataSession = context.getDataSession();

		Crawler_CrawlDataLogTable dlog = new Crawler_CrawlDataLogTable();
		dlog.setCreateDate(new java.util.Date());

		dlog.setSiteId(siteId);
		dlog.setQueueName(queueName);
		dlog.setTaskName(taskName);
		dlog.setIsFinished(false);

		// Get queue designated rate
		CacheEntry queue = this.context.getTaskQueueAdapter().getQueueEntries().get(dlog.getQueueName());

		// A queue name with no cache entry leaves the rate unset.
		if (queue != null) {
			dlog.setRate(queue.getRate());
		}

		dataSession.save(dlog);

		// Increments the global log counter. For a non-null site it also increments a per-site
		// counter whose remark is the site ID.
		this.context.getStatisticService().record(Integer.valueOf(1), EntityType.CRAWL_DATA_LOG.name());

		if (siteId != null) {
			this.context.getStatisticService().recordWithRemark(Integer.valueOf(1), EntityType.CRAWL_DATA_LOG.name(),
					String.valueOf(siteId));
		}

		return dlog.getId();
	}

	

	@Override
	public Long saveLog(Crawler_CrawlDataLogTable dlog) {
		DataSession dataSession = context.getDataSession();
		Long logId = dlog.getId();
		
		// A non-null ID means an existing record. Only the update date is stamped, and dlog is
		// replaced by what updateEntity returns, so the ID returned comes from that entity.
		if(logId != null){
			dlog.setUpdateDate(new java.util.Date());
			dlog = dataSession.updateEntity(Crawler_CrawlDataLogTable.class, logId, dlog);
		} else {
			// New records always start unfinished, with equal create and update dates.
			dlog.setIsFinished(false);
			dlog.setCreateDate(new java.util.Date());
			dlog.setUpdateDate(dlog.getCreateDate());
			
			//it's a new one
			dataSession.save(dlog);
			
			this.context.getStatisticService().record(Integer.valueOf(1), EntityType.CRAWL_DATA_LOG.name());
		}

		return dlog.getId();
	}
	

	@Override
	public int countUnfinished(Long siteId, String taskName) {
		String query = "select  id from " + Crawler_CrawlDataLogTable.class.getName() + " where siteId==" + siteId + " && isFinished==false && taskName==taskNameParam parameters String taskNameParam";
		
		DataSession dataSession = context.getDataSession();
		
		int unfinishCount = 0;
		 
		// An unfinished log for the site and task is counted only if the queue task service still
		// reports at least one task for it. Unfinished logs with no tasks left are not counted.
		List<Long> results = dataSession.query(query,  taskName);
		if(results != null && !results.isEmpty()){
			QueueTaskService queueTaskService = context.getQueueTaskService();
			
			for(Long logId : results){
				Integer taskcount = queueTaskService.countTasks(null, logId);
				if( taskcount > 0){
					unfinishCount +=1;
				}
			}
		}
		
		return unfinishCount;
	}
	

	@Override
	public List<Crawler_CrawlDataLogTable> listLogs(Long siteId, int offset, Integer limit) {
		String idsQuery = "select id from " + Crawler_CrawlDataLogTable.class.getName();

		if (siteId != null) {
			idsQuery += " where siteId==" + siteId;
		}
		idsQuery += " order by createDate desc";

		DataSession dataSession = context.getDataSession();
		// Paging takes two steps. First comes a page of IDs, newest first, with the range end
		// computed as offset plus limit (offset 20 and limit 10 give 20 to 30). Then the full
		// records for those IDs are loaded. A null siteId lists the logs of every site.
		List<Long> results = dataSession.queryRange(idsQuery, offset, offset + limit);

		if (results != null && !results.isEmpty()) {
			// The createDate ordering is applied again so the loaded records keep newest-first
			// order.
			String query = "select from " + Crawler_CrawlDataLogTable.class.getName() + " where :p.contains(id) order by createDate desc";

			return (List<Crawler_CrawlDataLogTable>) dataSession.query(query, results);
		}

		// No matching IDs yields null rather than an empty list, so callers must check for null.
		return null;
	}
	

	@Override
	public List<Crawler_CrawlDataLogTable> listFinishedLogs(Long siteId, int offset, Integer limit) {

		// Uses the same two-step paging as listLogs, but keeps only finished logs and always
		// filters by siteId.
		String idsQuery = "select id from " + Crawler_CrawlDataLogTable.class.getName() + " where siteId==" + siteId + " && isFinished == true  order by createDate desc";

		DataSession dataSession = context.getDataSession();

		List<Long> results = dataSession.queryRange(idsQuery, offset, offset + limit);

		if (results != null && !results.isEmpty()) {
			String query = "select from " + Crawler_CrawlDataLogTable.class.getName() + " where :p.contains(id) order by createDate desc";

			return (List<Crawler_CrawlDataLogTable>) dataSession.query(query, results);
		}

		return null;

	}
}
