package app.crawl;

/**
 * The SessionManager of the ServiceRegistry.
 */
public class SessionManagerImpl implements SessionManager {

	private final AppContext context;

	public SessionManagerImpl(AppContext context) {
		this.context = context;
	}
}
