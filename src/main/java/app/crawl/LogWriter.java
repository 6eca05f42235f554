package app.crawl;

/**
 * A component of the ServiceRegistry.
 */
public class LogWriter {

	private final AppContext context;

	public LogWriter(AppContext context) {
		this.context = context;
	}
}
