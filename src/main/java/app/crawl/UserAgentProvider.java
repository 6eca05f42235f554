package app.crawl;

/**
 * A component of the ServiceRegistry.
 */
public class UserAgentProvider {

	private final AppContext context;

	public UserAgentProvider(AppContext context) {
		this.context = context;
	}
}
