package app.crawl;

/**
 * A component of the ServiceRegistry.
 */
public class ErrorReporter2 {

	private final AppContext context;

	public ErrorReporter2(AppContext context) {
		this.context = context;
	}
}
