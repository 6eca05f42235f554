/*
 * A single shared instance announces task queue changes by writing an info log line naming the
 * queue.
 */
package app.crawl;

/**
 * Announces changes of the task queues.
 */
public final class EventPublisher {

	private static final EventPublisher instance = new EventPublisher();

	private EventPublisher() {
	}

	public static EventPublisher getInstance() {
		return instance;
	}

	public void publishChange(String key) {
		AppLogger.info("Task queue '" + key + "' changed.");
	}
}
