package app.crawl;

/**
 * A component of the ServiceRegistry: makes the spiders.
 */
public class HttpClientFactory {

	private final AppContext context;

	public HttpClientFactory(AppContext context) {
		this.context = context;
	}

	/**
	 * A spider of the name; no name makes the default spider.
	 */
	public HttpClient2 createClient(String name) {
		return new HttpClient2(context, name == null ? "spider" : name);
	}
}
