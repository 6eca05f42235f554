package app.crawl;

/**
 * A task the event dispatcher runs; it may queue further events.
 */
public abstract class BaseTask implements EventHandler {

	protected abstract QueueContext getCrawlQueue();
}
