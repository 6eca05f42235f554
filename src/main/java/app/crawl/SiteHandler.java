package app.crawl;

/**
 * Created and handed to the context at start.
 */
public class SiteHandler {

	private final AppContext context;

	public SiteHandler(AppContext context) {
		this.context = context;
	}
}
