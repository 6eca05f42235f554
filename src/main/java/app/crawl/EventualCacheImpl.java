/*
 * Implements the data session on a JDO factory, which configure must set before any other call.
 * Each operation without a manager argument opens its own PersistenceManager and closes it before
 * returning, and writes run through inTransaction, which commits or rolls back. The variants that
 * take a manager leave opening, closing and transactions to the caller. Update reattaches detached
 * objects, but copies a plain object's bean properties onto the stored object with the same key.
 */
package app.crawl;

import com.evsaro.common.datastore.PrimaryKeyed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;
import javax.jdo.Query;
import javax.jdo.Transaction;
import javax.jdo.annotations.PrimaryKey;

/**
 * DataSession over a JDO PersistenceManagerFactory.
 */
public class EventualCacheImpl implements DataSession {

	private PersistenceManagerFactory factory;

	@Override
	public void configure(PersistenceManagerFactory factory) {
		this.factory = factory;
	}

	@Override
	public PersistenceManager getPersistenceManager() {
		return factory.getPersistenceManager();
	}

	@Override
	public void save(Object entity) {
		inTransaction(new Function<PersistenceManager, Object>() {
			public Object apply(PersistenceManager pm) {
				return pm.makePersistent(entity);
			}
		});
	}

	@Override
	public <T> T getById(Class<T> type, Object id) {
		PersistenceManager pm = getPersistenceManager();
		try {
			return getById(pm, type, id);
		} finally {
			pm.close();
		}
	}

	@Override
	public <T> T getById(PersistenceManager pm, Class<T> type, Object id) {
		// A null id gives null without asking the store, and a missing object gives null instead
		// of an exception.
		if (id == null) {
			return null;
		}
		try {
			// Detaching lets the object outlive the manager that the caller closes.
			return pm.detachCopy(pm.getObjectById(type, id));
		} catch (javax.jdo.JDOObjectNotFoundException e) {
			return null;
		}
	}

	@Override
	public <T> T update(T entity) {
		// An object that was never detached, such as one built with new, has no JDO state to
		// reattach, so its fields are copied onto the stored object with its key.
		if (!JDOHelper.isDetached(entity)) {
			@SuppressWarnings("unchecked")
			Class<T> type = (Class<T>) entity.getClass();
			return updateEntity(type, keyOf(entity), entity);
		}
		return inTransaction(new Function<PersistenceManager, T>() {
			public T apply(PersistenceManager pm) {
				// A detached object is attached again, and its changes are written on commit.
				return pm.makePersistent(entity);
			}
		});
	}

	@Override
	public <T> T updateEntity(Class<T> type, Object id, T values) {
		return inTransaction(new Function<PersistenceManager, T>() {
			public T apply(PersistenceManager pm) {
				T stored = pm.getObjectById(type, id);
				copyFields(type, values, stored);
				// The object returned is the managed one, not a detached copy as getById gives.
				return stored;
			}
		});
	}

	@Override
	public void delete(Object entity) {
		inTransaction(new Function<PersistenceManager, Object>() {
			public Object apply(PersistenceManager pm) {
				// The entity is looked up again by key in this manager before deletion, so a
				// detached or new object can still be deleted.
				pm.deletePersistent(pm.getObjectById(entity.getClass(), keyOf(entity)));
				return null;
			}
		});
	}

	@Override
	public long delete(String query) {
		return inTransaction(new Function<PersistenceManager, Long>() {
			public Long apply(PersistenceManager pm) {
				// Deletes every object the query matches and returns their count.
				return pm.newQuery(query).deletePersistentAll();
			}
		});
	}

	@Override
	public <T> T deleteObject(Class<T> type, Object id) {
		return inTransaction(new Function<PersistenceManager, T>() {
			public T apply(PersistenceManager pm) {
				T stored = pm.getObjectById(type, id);
				// The copy is taken before the deletion, so the caller still gets the deleted
				// values.
				T copy = pm.detachCopy(stored);
				pm.deletePersistent(stored);
				return copy;
			}
		});
	}

	@Override
	public void deleteRange(String query, long from, long to) {
		inTransaction(new Function<PersistenceManager, Object>() {
			public Object apply(PersistenceManager pm) {
				// Runs the range query on this transaction's manager, so the objects it deletes
				// are the ones that manager holds; from is inclusive and to is exclusive.
				pm.deletePersistentAll(queryRange(pm, query, from, to));
				return null;
			}
		});
	}

	@Override
	public int count(String query) {
		PersistenceManager pm = getPersistenceManager();
		try {
			// Counts by loading every matching result and taking the size.
			return queryWithManager(pm, query).size();
		} finally {
			pm.close();
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List query(String query, Object... params) {
		PersistenceManager pm = getPersistenceManager();
		try {
			Query q = pm.newQuery(query);
			// Parameters bind to the query's implicit parameters in order, such as :url and then
			// :block.
			return detach(pm, params.length == 0 ? q.execute() : q.executeWithArray(params));
		} finally {
			pm.close();
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List queryRange(String query, long from, long to) {
		PersistenceManager pm = getPersistenceManager();
		try {
			return detach(pm, queryRange(pm, query, from, to));
		} finally {
			pm.close();
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List queryRange(PersistenceManager pm, String query, long from, long to) {
		Query q = pm.newQuery(query);
		q.setRange(from, to);
		// Copies the results into a new list; the objects stay attached to pm.
		return new ArrayList<Object>((Collection<?>) q.execute());
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List queryWithManager(PersistenceManager pm, String query) {
		return new ArrayList<Object>((Collection<?>) pm.newQuery(query).execute());
	}

	@Override
	public void deleteAll(PersistenceManager pm, List<?> results) {
		Transaction tx = pm.currentTransaction();
		// Begins and commits only when no transaction is active yet; inside a caller's
		// transaction, the commit is left to the caller.
		boolean own = !tx.isActive();
		if (own) {
			tx.begin();
		}
		try {
			pm.deletePersistentAll(results);
			if (own) {
				tx.commit();
			}
		} finally {
			// On failure before commit, only a transaction begun here is rolled back.
			if (own && tx.isActive()) {
				tx.rollback();
			}
		}
	}

	@Override
	public void close() {
		factory.close();
	}

	private List<Object> detach(PersistenceManager pm, Object result) {
		List<Object> list = new ArrayList<Object>();
		if (result instanceof Collection) {
			for (Object o : (Collection<?>) result) {
				// Non-persistent results, such as the values of a select id query, are kept as
				// they are.
				list.add(JDOHelper.isPersistent(o) ? pm.detachCopy(o) : o);
			}
		} else if (result != null) {
			// A single result becomes a one-element list, and null gives an empty list.
			list.add(JDOHelper.isPersistent(result) ? pm.detachCopy(result) : result);
		}
		return list;
	}

	// runs the work in a transaction of its own manager, rolled back if it fails
	private <T> T inTransaction(Function<PersistenceManager, T> work) {
		PersistenceManager pm = getPersistenceManager();
		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();
			T result = work.apply(pm);
			tx.commit();
			return result;
		} finally {
			// The transaction is still active only when the work or the commit threw; it is rolled
			// back and the exception carries on.
			if (tx.isActive()) {
				tx.rollback();
			}
			pm.close();
		}
	}

	private Object keyOf(Object entity) {
		// PrimaryKeyed objects give their key directly; any other object must have a public getId.
		if (entity instanceof PrimaryKeyed) {
			return ((PrimaryKeyed) entity).primaryKey();
		}
		try {
			return entity.getClass().getMethod("getId").invoke(entity);
		} catch (Exception e) {
			throw new IllegalArgumentException("No id on " + entity.getClass().getName(), e);
		}
	}

	// copies every stored field but the primary key, through the getters and setters
	private void copyFields(Class<?> type, Object from, Object to) {
		for (Field field : type.getDeclaredFields()) {
			int mod = field.getModifiers();
			// Static, transient and jdo-prefixed fields are skipped, as is the primary key.
			if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.getName().startsWith("jdo")
					|| field.isAnnotationPresent(PrimaryKey.class)) {
				continue;
			}
			String cap = Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1);
			try {
				Method setter = type.getMethod("set" + cap, field.getType());
				Method getter;
				try {
					getter = type.getMethod("get" + cap);
				} catch (NoSuchMethodException e) {
					// Boolean properties may use is instead of get.
					getter = type.getMethod("is" + cap);
				}
				// Every copied value, null included, overwrites the stored one.
				setter.invoke(to, getter.invoke(from));
			} catch (NoSuchMethodException e) {
				// not a bean property: left as stored
			} catch (Exception e) {
				// Any other reflection failure stops the copy and, inside updateEntity, rolls the
				// transaction back.
				throw new IllegalStateException("Cannot copy " + field.getName(), e);
			}
		}
	}
}
