package app.crawl;

/**
 * A component of the ServiceRegistry.
 */
public class ConfigLoader2 {

	/**
	 * The context it was built with; set only here.
	 */
	private final AppContext context;

	public ConfigLoader2(AppContext context) {
		this.context = context;
	}
}
