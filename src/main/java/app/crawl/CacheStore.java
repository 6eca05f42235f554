package app.crawl;

/**
 * The values of the crawl URLs that are running, kept in the cache service.
 */
public class CacheStore {

	private static final String KEY_PREFIX = "RUNNING_";

	private final AppContext context;

	public CacheStore(AppContext context) {
		this.context = context;
	}

	public void putValues(String key, Object[] values) {
		context.getCacheService().put(KEY_PREFIX + key, values);
	}

	/**
	 * Removes the running values kept under the crawl log id.
	 */
	public void clearRunning(Long logId) {
		context.getCacheService().remove(KEY_PREFIX + logId);
	}
}
