package app.crawl;

/**
 * A component of the ServiceRegistry.
 */
public class HtmlParser {

	private final AppContext context;

	public HtmlParser(AppContext context) {
		this.context = context;
	}
}
