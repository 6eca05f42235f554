package app.crawl;

/**
 * The crawler's task listener, registered at start.
 */
public class CrawlListener implements TaskListener {

	private final AppContext context;

	public CrawlListener(AppContext context) {
		this.context = context;
	}
}
