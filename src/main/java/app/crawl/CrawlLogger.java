package app.crawl;

/**
 * The crawl log: the start and the outcome of each crawled URL.
 */
public class CrawlLogger {

	public void logStart(String logSeq, String url, CrawlType type) {
		AppLogger.info("[" + logSeq + "] " + type + " " + url + " started.");
	}

	public void logStatus(String logSeq, String url, CrawlType type, CrawlStatus status, String message) {
		AppLogger.info("[" + logSeq + "] " + type + " " + url + " " + status + ": " + message);
	}

	public String getMessage(String key, Object... args) {
		return ErrorMessages.getMessage(key, args);
	}
}
