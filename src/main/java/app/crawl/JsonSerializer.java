package app.crawl;

/**
 * A component of the ServiceRegistry.
 */
public class JsonSerializer {

	/**
	 * Set once at construction.
	 */
	private final AppContext context;

	public JsonSerializer(AppContext context) {
		this.context = context;
	}
}
