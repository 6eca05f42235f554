package app.crawl;

/**
 * What a crawl log line is about.
 */
public enum CrawlType {
	DATA_CRAWL
}
