package app.crawl;

/**
 * A component of the ServiceRegistry.
 */
public class ProxyChecker {

	/**
	 * Set once at construction.
	 */
	private final AppContext context;

	public ProxyChecker(AppContext context) {
		this.context = context;
	}
}
