package app.crawl;

/**
 * A component of the ServiceRegistry.
 */
public class UrlQueue {

	private final AppContext context;

	public UrlQueue(AppContext context) {
		this.context = context;
	}
}
