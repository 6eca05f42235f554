package app.crawl;

/**
 * The task queues stored in Crawler_QueueTable, and their live state.
 */
public interface CrawlerQueueFacade {

	boolean isQueueEmpty();

	boolean hasQueue(String queueName);

	String exportQueueStatus();

	boolean removeQueue(Long pkey);

	Long addQueue(QueueRequest queue);

	boolean updateQueue(QueueRequest queue);
}
