package app.crawl;

/**
 * A component of the ServiceRegistry.
 */
public class ThreadPool {

	private final AppContext context;

	public ThreadPool(AppContext context) {
		this.context = context;
	}
}
