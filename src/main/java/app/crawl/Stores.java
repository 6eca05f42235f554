/*
 * Holds one SessionRegistry and one template CacheService, created with the Stores and always
 * returned by their getters.
 */
package app.crawl;

/**
 * The context's in-process stores.
 */
public class Stores {

	private final SessionRegistry sessionRegistry = new SessionRegistry();

	public SessionRegistry getSessionRegistry() {
		return sessionRegistry;
	}

	private final CacheService templateCache = new CacheService();

	public CacheService getTemplateCache() {
		return templateCache;
	}
}
