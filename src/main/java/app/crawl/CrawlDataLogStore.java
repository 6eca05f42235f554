package app.crawl;

import com.evsaro.crawler.model.Crawler_CrawlDataLogTable;

import java.util.Date;
import java.util.List;

/**
 * The crawl data logs: one per crawl run of a site, with its counters.
 */
public interface CrawlDataLogStore {

	Crawler_CrawlDataLogTable getCrawlDataLog(Long logId);

	void removeLog(Long logId);

	void markExpired(Long logId);

	void markFinished(Long logId, Date finishDate);

	Long createLog(Long siteId, String taskName, String queueName);

	Long saveLog(Crawler_CrawlDataLogTable dlog);

	int countUnfinished(Long siteId, String taskName);

	List<Crawler_CrawlDataLogTable> listLogs(Long siteId, int offset, Integer limit);

	List<Crawler_CrawlDataLogTable> listFinishedLogs(Long siteId, int offset, Integer limit);
}
