package app.crawl;

/**
 * A component of the ServiceRegistry.
 */
public class MetricsReporter {

	private final AppContext context;

	public MetricsReporter(AppContext context) {
		this.context = context;
	}
}
