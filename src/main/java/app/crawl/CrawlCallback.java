package app.crawl;

import java.util.Map;

/**
 * Takes what a spider answers for a crawled page.
 */
public interface CrawlCallback {

	String handleCallback(Map<String, String> params, String logSeq);
}
