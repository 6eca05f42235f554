package app.crawl;

import java.util.Map;

public interface CacheRegion {
	void startTask(CrawlTask task);
	void saveTaskData(CrawlTask task, byte[] bytes);
	void saveTaskDataNamed(CrawlTask task, byte[] bytes, String type);
	void stopTask(CrawlTask task);
	QueueContext getTaskQueue();
	void submitJob(QueueContext ctx);
	Map<String, CacheEntry> getTemplates();
	void resetTasks();
	void scheduleCrawl(String unitId, String type, Integer second, Integer minute, Integer hour, Integer day, Integer week);
}
