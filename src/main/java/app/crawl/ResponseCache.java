package app.crawl;

/**
 * A component of the ServiceRegistry.
 */
public class ResponseCache {

	private final AppContext context;

	public ResponseCache(AppContext context) {
		this.context = context;
	}
}
