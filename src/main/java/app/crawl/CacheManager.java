package app.crawl;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The deploy caches: the active deploys by "site id>when" and the deploy infos by id.
 */
public class CacheManager {

	private final QueryCache queryCache = new QueryCache();

	private final Map<String, DeployInfo> infoCache = new ConcurrentHashMap<String, DeployInfo>();

	public QueryCache getQueryCache() {
		return queryCache;
	}

	public Map<String, DeployInfo> getInfoCache() {
		return infoCache;
	}

	public static class QueryCache extends ConcurrentHashMap<String, List<DeployInfo>> {

		private static final long serialVersionUID = 1L;

		public void clearBySite(Long siteId) {
			keySet().removeIf(key -> key.startsWith(siteId + ">"));
		}
	}
}
