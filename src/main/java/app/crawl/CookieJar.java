package app.crawl;

/**
 * A component of the ServiceRegistry.
 */
public class CookieJar {

	/**
	 * The context it was built with; set only here.
	 */
	private final AppContext context;

	public CookieJar(AppContext context) {
		this.context = context;
	}
}
