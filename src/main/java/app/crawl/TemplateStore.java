package app.crawl;

/**
 * A component of the ServiceRegistry.
 */
public class TemplateStore {

	private final AppContext context;

	public TemplateStore(AppContext context) {
		this.context = context;
	}
}
