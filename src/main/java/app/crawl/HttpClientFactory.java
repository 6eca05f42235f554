package app.crawl;

/**
 * A component of the ServiceRegistry.
 */
public class HttpClientFactory {

	private final AppContext context;

	public HttpClientFactory(AppContext context) {
		this.context = context;
	}
}
