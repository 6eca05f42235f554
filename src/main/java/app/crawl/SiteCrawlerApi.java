package app.crawl;

import com.evsaro.crawler.model.Crawler_SiteTable;

/**
 * Crawls sites and their pages.
 */
public interface SiteCrawlerApi {

	void crawlSite(Crawler_SiteTable site, Long userId);

	String crawlPage(CrawlTaskBean task, Long userId, String error);

	boolean scheduleRetry(CrawlTaskBean pageTask, Long userId, String error, Integer spiderId, boolean reset);
}
