package app.crawl;

/**
 * The crawl data logs as JSON for the web UI.
 */
public interface CrawlDataLogJsonService {

	Integer getCrawlLogCount(Long taskId);

	boolean deleteCrawlLog(Long id);

	String buildScheduleStatusJson(Long taskId, Long[] ids);

	String listCrawlLogJson(Long taskId, int page, Integer size);

	String listRecentCrawlLogJson(Long taskId);
}
