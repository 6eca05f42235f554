package app.crawl;

/**
 * Counters kept in the cache by name and sub-key.
 */
public interface CounterBackend {

	boolean hasCounter(String name, String subKey);

	void setCounter(String name, String subKey, int value);

	/**
	 * Boxed, so callers must allow for null before unboxing.
	 */
	Integer getCounter(String name, String subKey);

	String buildKey(Object id);
}
