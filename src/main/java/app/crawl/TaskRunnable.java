package app.crawl;

/**
 * One run of a queue entry: takes its next task and runs it on the context's queue.
 */
public class TaskRunnable implements Runnable {

	private final CacheEntry entry;

	private final QueueTaskService service;

	public TaskRunnable(CacheEntry entry, QueueTaskService service) {
		this.entry = entry;
		this.service = service;
	}

	@Override
	public void run() {
		try {
			QueueTask task = TaskQueueManager.getInstance(service).pollTask(entry);
			if (task != null) {
				service.getSessionStore().getTaskQueue().run(task);
			}
		} catch (RuntimeException e) {
			ErrorLogger.logError(e);
		}
	}
}
