package app.crawl;

/**
 * Stop step: shuts the task queues down.
 */
public class ExitHook implements Runnable {

	private final AppEngineConfig config;

	public ExitHook(AppEngineConfig config) {
		this.config = config;
	}

	@Override
	public void run() {
		TaskQueueManager.getInstance(config.getQueueTaskService()).shutdown();
	}
}
