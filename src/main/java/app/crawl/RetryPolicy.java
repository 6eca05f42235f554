package app.crawl;

/**
 * A component of the ServiceRegistry.
 */
public class RetryPolicy {

	private final AppContext context;

	public RetryPolicy(AppContext context) {
		this.context = context;
	}
}
