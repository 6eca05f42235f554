/*
 * Crawl URL operations of a site: clearing the update cache, syncing, submitting the site task,
 * deleting or resetting chosen URLs, running one, and paged JSON queries with counts.
 */
package app.crawl;

/**
 * The crawl URLs of sites: CrawlUrlServiceImpl.
 */
public interface CrawlUrlApi {

	boolean clearUpdateUrlsCache(Long siteId);

	boolean syncCrawlUrl(Long siteId);

	boolean submitSiteTask(Long siteId);

	boolean deleteCrawlUrls(Long siteId, Long[] urlIds);

	boolean resetCrawlUrls(Long siteId, Long[] urlIds);

	String runCrawlTask(Long siteId, Long urlId, String url);

	String queryCrawlUrlsJson(Long siteId, String url, String blockName, Integer page, Integer size);

	Integer countCrawlUrls(Long siteId, String url, String blockName);
}
