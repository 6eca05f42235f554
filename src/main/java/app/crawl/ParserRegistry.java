package app.crawl;

/**
 * A component of the ServiceRegistry.
 */
public class ParserRegistry {

	private final AppContext context;

	public ParserRegistry(AppContext context) {
		this.context = context;
	}
}
