/*
 * Turns crawl run records and live crawl statistics into JSON for display, and counts and deletes
 * those records. Every call reads its collaborators from the shared AppContext given at
 * construction. The statistics service supplies per-run counters keyed by the run id as text, the
 * crawl data log store supplies persisted rows, and the queue task service supplies a status
 * value. Each JSON method fills one CrawlLogView per run, then serialises the list through a Gson
 * builder whose Date adapter uses the configured system time zone.
 */
package app.crawl;

import com.evsaro.crawler.model.Crawler_CrawlDataLogTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class CrawlDataLogJsonProvider implements CrawlDataLogJsonService{
	
	/**
	 * The only collaborator source; nothing else is held, so the provider keeps no state of its
	 * own between calls.
	 */
	private AppContext serviceContext;
	public CrawlDataLogJsonProvider(AppContext serviceContext) {
		super();
		this.serviceContext = serviceContext;
	}
	@Override
	public Integer getCrawlLogCount(Long taskId){
	    // A null taskId is passed on as a null key rather than the text "null", so the statistics
	    // service decides what an unscoped count means.
	    return serviceContext.getStatisticService().getCount(EntityType.CRAWL_DATA_LOG.name(), taskId != null ? String.valueOf(taskId) : null);
	}
	
	@Override
	public boolean deleteCrawlLog(Long id){
		// The row is read before deletion only to get its site id, which the table service
		// receives as a text key; a missing row or site id sends null instead.
		Crawler_CrawlDataLogTable log = serviceContext.getCrawlDataLogStore().getCrawlDataLog(id);
		serviceContext.getDataManager().getTableService().deleteRecord(id, Crawler_CrawlDataLogTable.class.getName(), EntityType.CRAWL_DATA_LOG.name(), log != null && log.getSiteId() != null ? String.valueOf(log.getSiteId()) : null, 0);
		// True is returned whatever the store held for this id, so callers cannot learn from it
		// whether a row existed.
		return true;
	}
	@Override
	public String buildScheduleStatusJson(Long taskId,Long[] ids){
        // Taken once, so every unfinished run in this response gets the same end date.
        final Date now = new Date();
        final SiteInfo siteInfo = serviceContext.getStatisticService();
		final QueueTaskService queueService = serviceContext.getQueueTaskService();
		final CdlcSettings settings = serviceContext.getServices().getCdlcSettings();
		
		final List<CrawlLogView> logs = new ArrayList<>();
		// Each id becomes one view, in input order, even when no counters were ever recorded for
		// it.
		for(Long id : ids){
			String idText = String.valueOf(id);
			CrawlLogView view = new CrawlLogView();
			view.setId(id);
			// All seven counters are looked up under the same id text: id 42 reads each counter
			// type with key "42".
			Integer urlQueueIn = siteInfo.getCount(EntityType.SCHEDULE_URL_QUEUE_IN.name(), idText);
			Integer urlQueueOut = siteInfo.getCount(EntityType.SCHEDULE_URL_QUEUE_OUT.name(), idText);
			Integer urlQueueRunning = siteInfo.getCount(EntityType.SCHEDULE_URL_QUEUE_RUNNING.name(), idText);
			Integer dataCount = siteInfo.getCount(EntityType.SCHEDULE_DATA_COUNT.name(), idText);
			Integer deploySuccess = siteInfo.getCount(EntityType.SCHEDULE_URL_DEPLOY_SUCCESS.name(), idText);
			Integer urlException = siteInfo.getCount(EntityType.SCHEDULE_URL_FETCH_EXCEPTION.name(), idText);
			Integer rulesError = siteInfo.getCount(EntityType.SCHEDULE_URL_RULES_ERROR.name(), idText);
			view.setUrlQueueIn(urlQueueIn);
			view.setUrlQueueOut(urlQueueOut);
			view.setUrlQueueRunning(urlQueueRunning);
			view.setDataCount(dataCount);
			view.setDeploySuccess(deploySuccess);
			view.setUrlException(urlException);
			view.setRulesError(rulesError);
			// The finish date comes from the settings field keyed by the run id, not from the log
			// table, and is cast to Date, so that field must hold a Date or null.
			Date finishDate = (Date)settings.getField(idText,"FINISHEDDATE");
			// No queue name is passed here, unlike listCrawlLogJson, so the count is looked up by
			// run id alone.
			view.setStatus(queueService.countTasks(null,id));
			view.setFinishDate(finishDate);
			// An unfinished run ends at now, which lets the client measure elapsed time up to this
			// request.
			view.setEndDate(finishDate == null ? now : finishDate);
			logs.add(view);
		}
		final GsonBuilderHelper builder= new GsonBuilderHelper();
		// Dates use the adapter's default pattern in the system time zone; listRecentCrawlLogJson
		// passes a shorter pattern.
		builder.registerTypeAdapter(Date.class, new DateAdapter(serviceContext.getSystemConfig().getTimeZone()));
		builder.create();
		return JsonUtil.toJson(logs,builder);
	}
	
	@Override
	public String listCrawlLogJson(Long taskId,int page,Integer size){
        // Page and size go straight to the store without checks here.
        List<Crawler_CrawlDataLogTable> list = serviceContext.getCrawlDataLogStore().listLogs(taskId, page, size);
		// An empty or null page yields null rather than an empty JSON array, so callers must check
		// for null.
		if(list == null || list.isEmpty())
			return null;
		final QueueTaskService queueService = serviceContext.getQueueTaskService();
		final Date now = new Date();
        final SiteInfo siteInfo = serviceContext.getStatisticService();
		final List<CrawlLogView> views = new ArrayList<>();
        for (Crawler_CrawlDataLogTable table : list) {
        	CrawlLogView view = new CrawlLogView();
        	view.setId(table.getId());
        	view.setCreateDate(table.getCreateDate());
        	view.setTaskName(table.getTaskName());
        	view.setUpdateDate(table.getUpdateDate());
        	view.setSiteId(table.getSiteId());
        	view.setFinishDate(table.getFinishDate());
        	view.setStatus(queueService.countTasks(table.getQueueName(),table.getId()));
        	view.setQueueName(table.getQueueName());
        	view.setRate(table.getRate());
        	// A run with no finish date is still in progress, so its counters come live from the
        	// statistics service and its end date is now; a finished run uses the counters stored
        	// on its row.
        	if(table.getFinishDate() == null){
        		String idText = String.valueOf(table.getId());
    			Integer urlQueueIn = siteInfo.getCount(EntityType.SCHEDULE_URL_QUEUE_IN.name(), idText);
    			Integer urlQueueOut = siteInfo.getCount(EntityType.SCHEDULE_URL_QUEUE_OUT.name(), idText);
    			Integer urlQueueRunning = siteInfo.getCount(EntityType.SCHEDULE_URL_QUEUE_RUNNING.name(), idText);
    			Integer dataCount = siteInfo.getCount(EntityType.SCHEDULE_DATA_COUNT.name(), idText);
    			Integer deploySuccess = siteInfo.getCount(EntityType.SCHEDULE_URL_DEPLOY_SUCCESS.name(), idText);
    			Integer urlException = siteInfo.getCount(EntityType.SCHEDULE_URL_FETCH_EXCEPTION.name(), idText);
    			Integer rulesError = siteInfo.getCount(EntityType.SCHEDULE_URL_RULES_ERROR.name(), idText);
        		view.setUrlQueueIn(urlQueueIn);
        		view.setUrlQueueOut(urlQueueOut);
        		view.setUrlQueueRunning(urlQueueRunning);
        		view.setDataCount(dataCount);
        		view.setEndDate(now);
        		view.setDeploySuccess(deploySuccess);
        		view.setUrlException(urlException);
        		view.setRulesError(rulesError);
        	}else{
        		view.setUrlQueueIn(table.getUrlQueueIn());
        		view.setUrlQueueOut(table.getUrlQueueOut());
        		// A finished run has nothing left running, so this is fixed at zero instead of
        		// read.
        		view.setUrlQueueRunning(0);
        		view.setDataCount(table.getDataCount());
        		view.setEndDate(table.getFinishDate());
        		// Deploy successes are not taken from the row, so even finished runs read this
        		// counter live.
        		view.setDeploySuccess(siteInfo.getCount(EntityType.SCHEDULE_URL_DEPLOY_SUCCESS.name(), String.valueOf(table.getId())));
        		view.setUrlException(table.getUrlException());
        		view.setRulesError(table.getRulesError());
        	}
			views.add(view);
        }
		final GsonBuilderHelper builder= new GsonBuilderHelper();
		builder.registerTypeAdapter(Date.class, new DateAdapter(serviceContext.getSystemConfig().getTimeZone()));
		builder.create();
		return JsonUtil.toJson(views,builder);
		
	}

	@Override
	public String listRecentCrawlLogJson(Long taskId){
        // Only finished runs are listed, at most 20 starting from offset 0.
        List<Crawler_CrawlDataLogTable> list = serviceContext.getCrawlDataLogStore().listFinishedLogs(taskId, 0, 20);
		if(list == null || list.isEmpty())
			return null;
        final SiteInfo siteInfo = serviceContext.getStatisticService();
		final List<CrawlLogView> views = new ArrayList<>();
        for (Crawler_CrawlDataLogTable table : list) {
        	CrawlLogView view = new CrawlLogView();
        	view.setId(table.getId());
        	view.setCreateDate(table.getCreateDate());
        	view.setTaskName(table.getTaskName());
        	view.setUpdateDate(table.getUpdateDate());
        	view.setSiteId(table.getSiteId());
        	view.setFinishDate(table.getFinishDate());
        	view.setUrlQueueIn(table.getUrlQueueIn());
    		view.setUrlQueueOut(table.getUrlQueueOut());
    		// Every row here is finished, so each view uses the stored snapshot, matching the
    		// finished branch of listCrawlLogJson.
    		view.setUrlQueueRunning(0);
    		view.setDataCount(table.getDataCount());
    		view.setEndDate(table.getFinishDate());
    		view.setDeploySuccess(siteInfo.getCount(EntityType.SCHEDULE_URL_DEPLOY_SUCCESS.name(), String.valueOf(table.getId())));
    		view.setUrlException(table.getUrlException());
    		view.setRulesError(table.getRulesError());
			views.add(view);
        }
		final GsonBuilderHelper builder= new GsonBuilderHelper();
		// The month-day hour:minute pattern drops the year and seconds for compact output, still
		// in the system time zone.
		builder.registerTypeAdapter(Date.class, new DateAdapter("MM-dd HH:mm",serviceContext.getSystemConfig().getTimeZone()));
		builder.create();
		return JsonUtil.toJson(views,builder);
		
	}
	
	
}
