package app.crawl;

/**
 * The named task queues of queue.xml that the configuration defaults to.
 */
public enum QueueName {
	R3, R5
}
