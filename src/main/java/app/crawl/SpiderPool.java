/*
 * Creates one HttpClient2 per key through the client factory on first request and returns that
 * same client afterwards; failures are only logged as warnings.
 */
package app.crawl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The spiders by key, made on first use; no key is the default spider.
 */
public class SpiderPool {

	private final AppContext context;

	private final Map<String, HttpClient2> spiders = new ConcurrentHashMap<String, HttpClient2>();

	public SpiderPool(AppContext context) {
		this.context = context;
	}

	public synchronized HttpClient2 getSpider(String key) {
		// A null key is stored under "" because ConcurrentHashMap rejects null keys, but the
		// factory still receives the null key.
		String name = key == null ? "" : key;
		if (!spiders.containsKey(name)) {
			spiders.put(name, context.getServices().getHttpClientFactory().createClient(key));
		}
		return spiders.get(name);
	}

	public void reportFailure(HttpClient2 spider, String message) {
		AppLogger.warn("Spider '" + spider.getName() + "' failed: " + message);
	}
}
