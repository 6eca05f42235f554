package app.crawl;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Field values kept in the cache per key (a crawl data log id, a site id): the finish date of a
 * log, the field maps of a site.
 */
public class CdlcSettings {

	private final AppContext context;

	public CdlcSettings(AppContext context) {
		this.context = context;
	}

	public void updateField(String key, String field, Object value) {
		fields(key).put(field, value);
	}

	public Object getField(String key, String field) {
		return fields(key).get(field);
	}

	/**
	 * The field map of an id for an export format ("json", "rss"), set with updateField; empty if none.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, String> getFieldMap(Long id, String format) {
		// An id of null looks up key "CDLC_null". A value under the format that is not a map
		// throws ClassCastException. The empty default is not stored, so writes to it are lost.
		Map<String, String> map = (Map<String, String>) fields(String.valueOf(id)).get(format);
		return map == null ? new HashMap<String, String>() : map;
	}

	/**
	 * Synchronized so that two first calls for one key cannot each create a map, with one put
	 * overwriting the other.
	 */
	private synchronized Map<String, Object> fields(String key) {
		String cacheKey = "CDLC_" + key;
		Map<String, Object> fields = context.getCacheService().get(cacheKey);
		if (fields == null) {
			// A ConcurrentHashMap rejects null, so updateField with a null field or value throws.
			fields = new ConcurrentHashMap<String, Object>();
			context.getCacheService().put(cacheKey, fields);
		}
		return fields;
	}
}
