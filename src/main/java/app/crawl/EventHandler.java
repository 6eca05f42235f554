package app.crawl;

/**
 * Runs crawl events of the kinds it is registered for.
 */
public interface EventHandler {

	void execute(CrawlEvent event);
}
