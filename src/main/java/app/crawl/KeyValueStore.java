package app.crawl;

import java.util.Map;

/**
 * Keeps one map per table id in three shapes: String to String, Object to Object, and String to
 * Object. Each shape has whole-map load and put plus single-entry get and put.
 */
public interface KeyValueStore extends BaseStore<Map<String, String>> {

	Map<String, String> loadStringMap(String tableId);

	String getValue(String tableId, String key);

	/**
	 * Writes the whole String map for the table.
	 */
	void putStringMap(String tableId, Map<String, String> values);

	/**
	 * Writes a single String entry into the table.
	 */
	void putValue(String tableId, String key, String value);

	/**
	 * Checks whether key exists in table.
	 * 
	 * @param tableId
	 *            table to check the key for
	 * @param key
	 *            key to check
	 * 
	 * @return true if key exists, false otherwise
	 */
	public boolean hasValue(String tableId, String key);

	/**
	 * Removes key from table.
	 * 
	 * @param tableId
	 *            remove key from this table
	 * @param key
	 *            key to remove
	 */
	public void removeValue(String tableId, String key);

	/**
	 * Loads a map with Object types for key and value.
	 * 
	 * @param tableId
	 *            table to load
	 * @return Map persisted in the table
	 */
	Map<Object, Object> loadObjectMap(Object tableId);

	/**
	 * Gets a value from table. Used if value is not a String.
	 * 
	 * @param tableId
	 *            table to read from
	 * @param key
	 *            key of the value
	 * 
	 * @return Object persisted in the table
	 */
	Object getObject(Object tableId, Object key);

	/**
	 * Saves a table with Object key and value. Used if key or value is not a
	 * String.
	 * 
	 * @param tableId
	 *            table to save
	 * @param tblMap
	 *            map to save
	 */
	void putObjectMap(Object tableId, Map<Object, Object> tblMap);

	/**
	 * Writes a single entry into the Object-keyed table.
	 */
	void putObject(Object tableId, Object key, Object value);

	/**
	 * Loads a map with String type for key and Object type for value.
	 * 
	 * @param tableId
	 *            table to load
	 * @return Map persisted in the table
	 */
	Map<String, Object> loadNamedMap(String tableId);

	/**
	 * Gets a value from table. Used if value is not a String.
	 * 
	 * @param tableId
	 *            table to read from
	 * @param key
	 *            key of the value
	 * 
	 * @return Object persisted in the table
	 */
	Object getNamedValue(String tableId, String key);

	/**
	 * Saves a table with String key and Object value. Used if value is not a
	 * String.
	 * 
	 * @param tableId
	 *            table to save
	 * @param tblMap
	 *            map to save
	 */
	void putNamedMap(String tableId, Map<String, Object> tblMap);

	/**
	 * Writes a single entry with a String key and an Object value.
	 */
	void putNamedValue(String tableId, String key, Object value);

	/**
	 * Checks whether key exists in table.
	 * 
	 * @param tableId
	 *            table to check the key for
	 * @param key
	 *            key to check
	 * 
	 * @return true if key exists, false otherwise
	 */
	public boolean hasNamedValue(String tableId, String key);
}
