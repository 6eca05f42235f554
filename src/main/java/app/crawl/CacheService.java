package app.crawl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The in-process cache. Each put makes a new entry, so a caller that read an entry can replace
 * the value only while nobody else has written it since (compare-and-set).
 */
public class CacheService {

	private final Map<String, CacheEntry2> entries = new ConcurrentHashMap<String, CacheEntry2>();

	@SuppressWarnings("unchecked")
	public <T> T get(String key) {
		CacheEntry2 entry = entries.get(key);
		return entry == null ? null : (T) entry.getValue();
	}

	public synchronized void put(String key, Object value) {
		entries.put(key, new CacheEntry2(value));
	}

	public synchronized boolean remove(String key) {
		return entries.remove(key) != null;
	}

	public CacheEntry2 getEntry(String key) {
		return entries.get(key);
	}

	/**
	 * Writes the value, through the entry's change listener when it has one, only if the entry
	 * read before is still the current one.
	 *
	 * @return false when the key was written since the entry was read
	 */
	public synchronized boolean replace(String key, CacheEntry2 read, Object value) {
		if (entries.get(key) != read) {
			return false;
		}
		if (read.getChangeListener() != null) {
			read.getChangeListener().onChange(key, value);
		} else {
			put(key, value);
		}
		return true;
	}

	public int count(String key) {
		return entries.containsKey(key) ? 1 : 0;
	}

	public synchronized void clearAll() {
		entries.clear();
	}
}
