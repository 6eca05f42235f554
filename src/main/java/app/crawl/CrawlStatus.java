package app.crawl;

/**
 * How a crawl step ended.
 */
public enum CrawlStatus {
	SUCCESS, FAILURE
}
