/*
 * Maps each crawl event kind to a handler task taken from the application context's task
 * configuration. On dispatch, it runs each handler stored for the event's kind, and an event whose
 * kind has no entry is dropped without error.
 */
package app.crawl;

/**
 * CrawlEventDispatcher
 * 
 * 抓取系统-事件分派
 * 
 */
public final class CrawlEventDispatcher extends AbstractEventDispatcher {
	protected AppContext appContext;

	public CrawlEventDispatcher(AppContext appContext) {
		this.appContext = appContext;
		// Registration happens inside the constructor, so appContext must already be assigned when
		// this call reads the task configuration.
		registerHandlers();
	}

	protected void registerHandlers() {
		register(CrawlKind.CRAWL_URL, appContext.getTaskConfig().getCrawlUrlTask());
		register(CrawlKind.CRAWL_DATA, appContext.getTaskConfig().getCrawlDataTask());
		register(CrawlKind.REMOVE_DATA, appContext.getTaskConfig().getRemoveDataTask());
		register(CrawlKind.BACKUP, appContext.getTaskConfig().getBackupTask());
		register(CrawlKind.RESTORE, appContext.getTaskConfig().getRestoreTask());
		register(CrawlKind.DEPOLY, appContext.getTaskConfig().getDeployTask());
		register(CrawlKind.TEST, appContext.getTaskConfig().getTestTask());
		register(CrawlKind.UPDATE_URL, appContext.getTaskConfig().getUpdateUrlTask());
		register(CrawlKind.STATISTIC, appContext.getTaskConfig().getStatisticTask());
		register(CrawlKind.STATISTIC_RESET, appContext.getTaskConfig().getStatisticResetTask());
		register(CrawlKind.DEPOLY_SCHEDULE, appContext.getTaskConfig().getDeployScheduleTask());
		register(CrawlKind.FILE_SAVE_RETRY, appContext.getTaskConfig().getFileSaveRetryTask());
		register(CrawlKind.SPIDER_CRAWL_DATA_RETURN, appContext.getTaskConfig().getSpiderCrawlDataReturnTask());
	}

	@Override
	public void dispatchEvent(CrawlEvent e) {
		// Each kind is registered once in this class, but the loop runs every handler the parent's
		// handlers map holds for that kind.
		if (handlers.containsKey(e.getKind())) {
			for (EventHandler handler : handlers.get(e.getKind())) {
				handler.execute(e);
			}
		}
	}

	@Override
	protected CacheRegion getTaskQueueAdapter() {
		return appContext.getTaskQueueAdapter();
	}

}
