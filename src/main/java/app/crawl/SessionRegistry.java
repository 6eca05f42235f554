package app.crawl;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ids of the sessions known to the application.
 */
public class SessionRegistry {

	private final Set<String> sessions = ConcurrentHashMap.newKeySet();

	public boolean containsSession(String sessionId) {
		return sessions.contains(sessionId);
	}
}
