/*
 * Declares a cache region for crawl tasks: tasks are added with optional bytes and a type, queues
 * purged or swapped, entries listed, and crawls scheduled.
 */
package app.crawl;

import java.util.Map;

public interface CacheRegion {
	void addTask(CrawlTask task);
	void addTask(CrawlTask task, byte[] bytes);
	void addTask(CrawlTask task, byte[] bytes, String type);
	void purgeQueue(CrawlTask task);
	QueueContext getTaskQueue();
	void setTaskQueue(QueueContext ctx);
	Map<String, CacheEntry> getQueueEntries();
	void resetTasks();
	void scheduleCrawl(String unitId, String type, Integer second, Integer minute, Integer hour, Integer day, Integer week);
}
