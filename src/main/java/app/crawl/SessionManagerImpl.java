package app.crawl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SessionManager of the ServiceRegistry: numbers the crawl sessions of each site.
 */
public class SessionManagerImpl implements SessionManager {

	private final AppContext context;

	private final Map<Long, Long> sessions = new ConcurrentHashMap<Long, Long>();

	public SessionManagerImpl(AppContext context) {
		this.context = context;
	}

	@Override
	public synchronized Long openSession(Long siteId, Integer sessionMode) {
		Long session = sessions.containsKey(siteId) ? sessions.get(siteId) + 1 : 1L;
		sessions.put(siteId, session);
		return session;
	}
}
