package app.crawl;

/**
 * Start step: hands the stored queue tasks to the task queues.
 */
public class CrawlStartupHook implements Runnable {

	private final AppEngineConfig config;

	public CrawlStartupHook(AppEngineConfig config) {
		this.config = config;
	}

	@Override
	public void run() {
		TaskQueueManager.getInstance(config.getQueueTaskService()).dispatchAll();
	}
}
