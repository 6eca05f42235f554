/*
 * Runs each named task queue as a repeating TaskRunnable on one static pool of ten scheduler
 * threads, tracking futures by CacheEntry name. startTask schedules only when no live future
 * exists for the name, isRunning reports that state as 1 or 0, and stopTask cancels and forgets
 * the future.
 */
package app.crawl;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {

	/**
	 * A plain HashMap; it stays consistent because every access is inside a synchronized method of
	 * the single instance.
	 */
	private static volatile Map<String, ScheduledFuture<?>> futures = new HashMap<String, ScheduledFuture<?>>();

	private static volatile ScheduledExecutorService executor = Executors
			.newScheduledThreadPool(10);

	private static volatile TaskScheduler instance;

	private TaskScheduler() {

	}

	public static TaskScheduler getInstance() {

		if (instance == null) {
			synchronized (TaskScheduler.class) {
				if (instance == null)
					instance = new TaskScheduler();
			}
		}

		return instance;

	}

	public synchronized int isRunning(CacheEntry entry) {

		// Done or cancelled futures count as stopped. A run that throws ends a fixed-delay
		// schedule, so the task then reports 0 and can be restarted.
		if (futures.containsKey(entry.getName())
				&& !(futures.get(entry.getName()).isDone() || futures.get(
						entry.getName()).isCancelled())) {
			return 1;
		} else {
			return 0;
		}

	}

	public synchronized void startTask(CacheEntry entry, QueueTaskService service) {
		if (!futures.containsKey(entry.getName())
				|| futures.get(entry.getName()).isDone()
				|| futures.get(entry.getName()).isCancelled()) {
			synchronized (this) {
				if (!futures.containsKey(entry.getName())
						|| futures.get(entry.getName()).isDone()
						|| futures.get(entry.getName()).isCancelled()) {
					// Runs at once, then each pass starts intervalMillis after the previous one
					// ends, so passes never overlap. A non-positive interval throws
					// IllegalArgumentException.
					ScheduledFuture future = executor.scheduleWithFixedDelay(
							new TaskRunnable(entry, service), 0L,
							entry.getIntervalMillis(),
							TimeUnit.MILLISECONDS);
					futures.put(entry.getName(), future);
					AppLogger.info("Task queue '" + entry.getName()
							+ "' started.");
				}
			}

		}
	}

	public synchronized void stopTask(String name) {
		if (futures.containsKey(name)) {
			synchronized (this) {
				if (futures.containsKey(name)) {
					// cancel(true) interrupts a pass in progress.
					futures.remove(name).cancel(true);
					AppLogger.info("Task queue '" + name + "' stopped.");
				}
			}
		}
	}

}
