package app.crawl;

import java.util.Map;

public interface KeyValueStore extends BaseStore<Map<String, String>> {

	Map<String, String> loadStringMap(String dammiId);

	String getValue(String dammiId, String key);

	void putStringMap(String key, Map<String, String> values);

	void putValue(String dammiId, String key, String value);

	/**
	 * Checks whether key exists in dammi.
	 * 
	 * @param dammiId
	 *            dammi to check the key for
	 * @param key
	 *            key to check
	 * 
	 * @return true if key exists, false otherwise
	 */
	public boolean hasValue(String dammiId, String key);

	/**
	 * Removes key from dammi.
	 * 
	 * @param dammiId
	 *            remove key from this dammi
	 * @param key
	 *            key to remove
	 */
	public void removeValue(String dammiId, String key);

	/**
	 * Loads a map with Object types for key and value.
	 * 
	 * @param dammiId
	 *            dammi to load
	 * @return Map persisted in the dammi
	 */
	Map<Object, Object> loadObjectMap(Object dammiId);

	/**
	 * Gets a value from dammi. Used if value is not a String.
	 * 
	 * @param dammiId
	 *            dammi to read from
	 * @param key
	 *            key of the value
	 * 
	 * @return Object persisted in the dammi
	 */
	Object getObject(Object dammiId, Object key);

	/**
	 * Saves a dammi with Object key and value. Used if key or value is not a
	 * String.
	 * 
	 * @param dammiId
	 *            dammi to save
	 * @param tblMap
	 *            map to save
	 */
	void putObjectMap(Object dammiId, Map<Object, Object> tblMap);

	void putObject(Object dammiId, Object key, Object value);

	/**
	 * Loads a map with String type for key and Object type for value.
	 * 
	 * @param dammiId
	 *            dammi to load
	 * @return Map persisted in the dammi
	 */
	Map<String, Object> loadNamedMap(String dammiId);

	/**
	 * Gets a value from dammi. Used if value is not a String.
	 * 
	 * @param dammiId
	 *            dammi to read from
	 * @param key
	 *            key of the value
	 * 
	 * @return Object persisted in the dammi
	 */
	Object getNamedValue(String dammiId, String key);

	/**
	 * Saves a dammi with String key and Object value. Used if value is not a
	 * String.
	 * 
	 * @param dammiId
	 *            dammi to save
	 * @param tblMap
	 *            map to save
	 */
	void putNamedMap(String dammiId, Map<String, Object> tblMap);

	void putNamedValue(String dammiId, String key, Object value);

	/**
	 * Checks whether key exists in dammi.
	 * 
	 * @param dammiId
	 *            dammi to check the key for
	 * @param key
	 *            key to check
	 * 
	 * @return true if key exists, false otherwise
	 */
	public boolean hasNamedValue(String dammiId, String key);
}
