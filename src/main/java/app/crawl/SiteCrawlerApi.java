/*
 * Declares crawling a whole site for a user, crawling one page task, and scheduling a page task's
 * retry.
 */
package app.crawl;

import com.evsaro.crawler.model.Crawler_SiteTable;

/**
 * Crawls sites and their pages.
 */
public interface SiteCrawlerApi {

	void crawlSite(Crawler_SiteTable site, Long userId);

	String crawlPage(CrawlTaskBean task, Long siteId, String error);

	boolean scheduleRetry(CrawlTaskBean pageTask, Long siteId, String error, Integer urlStatus, boolean reset);
}
