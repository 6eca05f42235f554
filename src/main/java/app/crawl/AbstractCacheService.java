package app.crawl;

/**
 * A service that keeps its values in the CacheService under keys of its own.
 */
public abstract class AbstractCacheService {

	private final CacheService cache;

	private final BackingBackend backend;

	protected AbstractCacheService(CacheService cache) {
		this.cache = cache;
		this.backend = new BackingBackend(cache);
	}

	public abstract String getServiceName();

	protected CacheService getCache() {
		return cache;
	}

	protected BackingBackend getBackend() {
		return backend;
	}

	public String buildKey(Object id) {
		return getServiceName() + "_" + id;
	}
}
