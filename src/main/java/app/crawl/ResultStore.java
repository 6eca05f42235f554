package app.crawl;

/**
 * A component of the ServiceRegistry.
 */
public class ResultStore {

	private final AppContext context;

	public ResultStore(AppContext context) {
		this.context = context;
	}
}
