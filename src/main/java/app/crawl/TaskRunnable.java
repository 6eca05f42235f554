package app.crawl;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * One run of a queue entry: takes its next task and runs it on the context's queue.
 */
public class TaskRunnable implements Runnable {

	private final CacheEntry entry;

	private final QueueTaskService service;

	// when the tasks of the last second were taken
	private final Queue<Long> runs = new ArrayDeque<Long>();

	public TaskRunnable(CacheEntry entry, QueueTaskService service) {
		this.entry = entry;
		this.service = service;
	}

	/**
	 * Runs the next task, then keeps the entry's live state: num the tasks waiting, sec the tasks
	 * run in the last second.
	 */
	@Override
	public void run() {
		TaskQueueManager manager = TaskQueueManager.getInstance(service);
		try {
			QueueTask task = manager.pollTask(entry);
			if (task != null) {
				// Stamped when taken, before it runs, so a slow task still counts in its own
				// second.
				runs.add(Long.valueOf(System.currentTimeMillis()));
				service.getTaskQueueAdapter().getTaskQueue().run(task);
			}
		} catch (RuntimeException e) {
			// A failing task is logged so the entry's state below is still updated.
			ErrorLogger.logError(e);
		}
		// Stamps 1000 ms old or older drop out: at now 5000, a run at 4000 goes, one at 4001
		// stays.
		long since = System.currentTimeMillis() - 1000;
		while (!runs.isEmpty() && runs.peek().longValue() <= since) {
			runs.poll();
		}
		entry.setSec(runs.size());
		entry.setNum(manager.countTasks(entry.getKey(), null));
	}
}
