package app.crawl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The deploy caches: the active deploys by "site id>when" and the deploy infos by id; and the
 * request profiles by id (a missing profile is kept as null).
 */
public class CacheManager {

	private final QueryCache queryCache = new QueryCache();

	private final Map<String, DeployInfo> infoCache = new ConcurrentHashMap<String, DeployInfo>();

	private final Map<String, HttpRequestInfo> requestCache = Collections.synchronizedMap(new HashMap<String, HttpRequestInfo>());

	public QueryCache getQueryCache() {
		return queryCache;
	}

	public Map<String, DeployInfo> getInfoCache() {
		return infoCache;
	}

	public Map<String, HttpRequestInfo> getRequestCache() {
		return requestCache;
	}

	/**
	 * Drops the cached deploys that carry the request profile.
	 */
	public void clearByRequest(Long requestId) {
		for (Iterator<DeployInfo> infos = infoCache.values().iterator(); infos.hasNext();) {
			if (usesRequest(infos.next(), requestId)) {
				infos.remove();
			}
		}
		for (Iterator<List<DeployInfo>> lists = queryCache.values().iterator(); lists.hasNext();) {
			for (DeployInfo info : lists.next()) {
				if (usesRequest(info, requestId)) {
					lists.remove();
					break;
				}
			}
		}
	}

	private static boolean usesRequest(DeployInfo info, Long requestId) {
		return info.getHttpRequest() != null && requestId.equals(info.getHttpRequest().getId());
	}

	public static class QueryCache extends ConcurrentHashMap<String, List<DeployInfo>> {

		private static final long serialVersionUID = 1L;

		public void clearBySite(Long siteId) {
			for (Iterator<String> keys = keySet().iterator(); keys.hasNext();) {
				if (keys.next().startsWith(siteId + ">")) {
					keys.remove();
				}
			}
		}
	}
}
