package app.crawl;

/**
 * The context's in-process stores.
 */
public class Stores {

	private final SessionRegistry sessionRegistry = new SessionRegistry();

	public SessionRegistry getSessionRegistry() {
		return sessionRegistry;
	}
}
