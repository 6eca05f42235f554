package app.crawl;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;

/**
 * The project's JDO session: stores, loads, queries and deletes model objects.
 * Queries are JDOQL single strings; objects handed back are detached copies.
 */
public interface DataSession {

	void configure(PersistenceManagerFactory factory);

	PersistenceManager getPersistenceManager();

	void save(Object entity);

	<T> T getById(Class<T> type, Object id);

	<T> T getById(PersistenceManager pm, Class<T> type, Object id);

	<T> T update(T entity);

	<T> T updateEntity(Class<T> type, Object id, T values);

	void delete(Object entity);

	long delete(String query);

	<T> T deleteObject(Class<T> type, Object id);

	void deleteRange(String query, long from, long to);

	int count(String query);

	/**
	 * Params bind to the query's implicit parameters in the order those appear in the text.
	 */
	@SuppressWarnings("rawtypes")
	List query(String query, Object... params);

	/**
	 * Rows from "from" up to but not including "to"; a range of 0, 1 yields at most one row.
	 */
	@SuppressWarnings("rawtypes")
	List queryRange(String query, long from, long to);

	@SuppressWarnings("rawtypes")
	List queryRange(PersistenceManager pm, String query, long from, long to);

	@SuppressWarnings("rawtypes")
	List queryWithManager(PersistenceManager pm, String query);

	void deleteAll(PersistenceManager pm, List<?> results);

	/**
	 * Closes the factory and with it the database, so that its last writes reach the file.
	 */
	void close();
}
