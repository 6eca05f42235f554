package app.crawl;

/**
 * A component of the ServiceRegistry.
 */
public class UrlNormalizer {

	private final AppContext context;

	public UrlNormalizer(AppContext context) {
		this.context = context;
	}
}
