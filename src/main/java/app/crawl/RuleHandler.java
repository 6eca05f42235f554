package app.crawl;

/**
 * Created and handed to the context at start.
 */
public class RuleHandler {

	private final AppContext context;

	public RuleHandler(AppContext context) {
		this.context = context;
	}
}
