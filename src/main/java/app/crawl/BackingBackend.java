/*
 * Keeps named values in per-table maps, each map stored in the CacheService under the table name;
 * a table that was never written reads as null or false.
 */
package app.crawl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tables of named values kept in the CacheService, a table per cache key.
 */
public class BackingBackend {

	private final CacheService cache;

	public BackingBackend(CacheService cache) {
		this.cache = cache;
	}

	/**
	 * Synchronized so two first puts to the same table cannot each create and store their own map,
	 * which would drop one of the writes.
	 */
	public synchronized void put(String table, String name, Object value) {
		Map<String, Object> rows = cache.get(table);
		if (rows == null) {
			rows = new ConcurrentHashMap<String, Object>();
			cache.put(table, rows);
		}
		rows.put(name, value);
	}

	public Object get(String table, String name) {
		Map<String, Object> rows = cache.get(table);
		return rows == null ? null : rows.get(name);
	}

	public boolean contains(String table, String name) {
		Map<String, Object> rows = cache.get(table);
		return rows != null && rows.containsKey(name);
	}
}
