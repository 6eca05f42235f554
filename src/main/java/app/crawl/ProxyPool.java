package app.crawl;

/**
 * A component of the ServiceRegistry.
 */
public class ProxyPool {

	/**
	 * Set once at construction.
	 */
	private final AppContext context;

	public ProxyPool(AppContext context) {
		this.context = context;
	}
}
