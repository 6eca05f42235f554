package app.crawl;

/**
 * A component of the ServiceRegistry.
 */
public class StatsCollector {

	private final AppContext context;

	public StatsCollector(AppContext context) {
		this.context = context;
	}
}
