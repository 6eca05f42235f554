/*
 * Keeps statistic counters in the cache service, one map per type key with entries keyed by the
 * type or by type_remark, and stores them in StatisticTable rows. Every write goes through
 * mergeEntry. It holds the monitor of the type string, works out the new count, marks the entry
 * dirty and stores the map with a compare-and-replace, retrying up to maxRetries times. getCount
 * reads the counter store and falls back to a database query. flushToDatabase, also run by stop,
 * writes each dirty entry to its row and clears the dirty flag.
 */
package app.crawl;

import com.evsaro.common.jdo.model.StatisticTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;

/**
 * StatisticManager: fine-grained locking + optimistic concurrency control via CAS.
 */
public final class StatisticManager implements SiteInfo {

	private AppContext appContext;
	/**
	 * Shared singleton, volatile so that the double-checked locking in getInstance publishes a
	 * fully built object.
	 */
	private static volatile SiteInfo instance;

	// Max CAS retry attempts when concurrent modifications happen.
	private int maxRetries = 10;

	private StatisticManager(AppContext context) {
		this.appContext = context;
	}

	/**
	 * The context is used only by the call that creates the instance; later calls return the
	 * existing one and ignore their argument.
	 */
	public static SiteInfo getInstance(AppContext context) {
		if (instance == null) {
			synchronized (StatisticManager.class) {
				if (instance == null) {
					instance = new StatisticManager(context);
				}
			}
		}
		return instance;
	}

	@Override
	public void record(int count, String type) {
		recordWithRemark(count, type, null);
	}

	/**
	 * A null remark addresses the counter for the type alone.
	 */
	@Override
	public void recordWithRemark(int count, String type, String remark) {
		CounterEntry entry = new CounterEntry();
		entry.setCount(count);
		entry.setType(type);
		entry.setRemark(remark);
		submit(entry);
	}

	@Override
	public void submit(CounterEntry entry) {
		mergeEntry(entry);
	}

	/**
	 * On a miss the database count, 0 when no row exists, is written to the counter store, so the
	 * next call for the same pair is served from there.
	 */
	@Override
	public Integer getCount(String type, String remark) {
		Integer count = 0;
		CounterBackend cb = appContext.getServices().getCounterStore();
		// Try cache first
		if (cb.hasCounter(type, remark)) {
			count = cb.getCounter(type, remark);
		} else {
			// Fallback to DB and refresh cache
			count = queryCount(type, remark);
			cb.setCounter(type, remark, count);
		}
		return count;
	}

	@Override
	public Integer queryCount(String type, String remark) {
		int count = 0;
		DataSession dataSession = appContext.getDataSession();
		// For type "PAGE" and remark "en" the filter is statisticType=='PAGE' & remark=='en'; a
		// null remark matches only rows whose remark is null. Only the first row returned is read.
		String query = "select from " + StatisticTable.class.getName() + " where statisticType=='" + type + "'";
		if (remark != null)
			query += (" & remark=='" + remark + "'");
		else
			query += " & remark == null";
		List<StatisticTable> sts = dataSession.query(query);
		if (sts != null && !sts.isEmpty()) {
			count = sts.get(0).getCount();
		}
		return count;
	}

	@Override
	public void removeEntry(String type, String remark) {
		// The id uses the same format as mergeEntry: "PAGE" with remark "en" gives "PAGE_en", and
		// with no remark it stays "PAGE".
		String id = type;
		if (remark != null)
			id = type + "_" + remark;
		String key = appContext.getServices().getCounterStore().buildKey(type);

		synchronized(type) {
			CacheService cache = appContext.getCacheService();
			// Rebuild the cached map without this entry
			Map<String, CounterEntry> newMap = Collections.synchronizedMap(new HashMap<String, CounterEntry>());
			Map<String, CounterEntry> oldMap = (Map<String, CounterEntry>) cache.get(key);
			if (oldMap != null) {
				for (String k : oldMap.keySet()) {
					if (!k.equals(id))
						newMap.put(k, oldMap.get(k));
				}
			}
			cache.put(key, newMap);
		}

		// Remove from DB as well
		DataSession dataSession = appContext.getDataSession();
		String query = "select from " + StatisticTable.class.getName() + " where statisticType=='" + type + "'";
		if (remark != null)
			query += (" & remark=='" + remark + "'");
		else
			query += " & remark == null";
		// The row goes as well, so a later relative merge that misses the cache starts from 0.
		dataSession.delete(query);
	}

	@Override
	public void clear(String type) {
		String key = appContext.getServices().getCounterStore().buildKey(type);
		synchronized (type) {
			// Only the cache is emptied; database rows and the counter store are left as they are.
			appContext.getCacheService().put(key, Collections.synchronizedMap(new HashMap<String, CounterEntry>()));
		}
	}

	private void mergeEntry(CounterEntry entry) {
		final String type = entry.getType();
		synchronized (type) {
			String key = appContext.getServices().getCounterStore().buildKey(type);
			final String remark = entry.getRemark();
			final int count = entry.getCount();
			// CAS loop
			int retries = 0;
			boolean changed = true;
			final CacheService cache = appContext.getCacheService();
			// Each pass reads the entry and the map again, so a retry works on the latest state.
			do {
				CacheEntry2 ce = cache.getEntry(key);
				Map<String, CounterEntry> oldMap = (Map<String, CounterEntry>) cache.get(key);
				String id = type;
				if (remark != null) {
					id = type + "_" + remark;
				}
				if (oldMap == null) {
					oldMap = new HashMap<String, CounterEntry>();
				}
				CounterEntry value = new CounterEntry();
				value.setType(type);
				value.setRemark(remark);
				// The base count comes from the cached entry if there is one, otherwise from the
				// database for a relative entry, otherwise 0. For example, cached 5 plus relative
				// 3 gives 8, and absolute 3 gives 3. With nothing cached, a database count of 10
				// plus relative 2 gives 12.
				if (oldMap.containsKey(id)) {
					value.setCount(oldMap.get(id).getCount());
				} else {
					value.setCount(0);
					if (!entry.isAbsolute()) {
						// Load current count from DB
						value.setCount(queryCount(type, remark).intValue());
					}
				}

				if (entry.isAbsolute()) {
					value.setCount(count);
				} else {
					value.setCount(value.getCount().intValue() + count);
				}

				value.setDirty(true);
				oldMap.put(id, value);

				// With no cache entry, a plain put is used and changed stays true, so the loop
				// ends after one pass.
				if (ce == null) {
					cache.put(key, oldMap);
				} else {
					ce.setChangeListener(new CacheEntry2.ChangeListener() {
						@Override
						public void onChange(String key, Object value) {
							cache.put(key, (Map<String, CounterEntry>) value);
						}
					});
					// Attempt CAS save
					changed = cache.replace(key, ce, oldMap);
				}
				// The loop goes on while the replace fails, the context is available and fewer
				// than maxRetries passes have run, so there are at most 10 attempts.
				retries++;
				// Retry with a fresh read while the CAS save fails
			} while (!changed && appContext.isAvailable() && maxRetries > retries);

			// After the retries run out, the count is handed to the failure recorder and is not
			// kept in the cache.
			if (!changed) {
				AppLogger.warn("Concurrent modifications.");
				appContext.getDiagnostics().getFailureRecorder().reportFailure(count, type, remark);
			}
		}
	}

	@Override
	public void stop(Long timeout) {
		// The timeout is not used; stopping only flushes.
		flushToDatabase();
	}

	@Override
	public Map<String, CounterEntry> snapshot() {
		CacheService cache = appContext.getCacheService();
		Map<String, CounterEntry> snapshot = new HashMap<String, CounterEntry>();
		// Collects the maps of all EntityType keys into one map keyed by entry id.
		for (EntityType t : EntityType.values()) {
			Map<String, CounterEntry> map = (Map<String, CounterEntry>) cache.get(appContext.getServices().getCounterStore().buildKey(t));
			if (map != null)
				snapshot.putAll(map);
		}
		return snapshot;
	}

	@Override
	public void flushToDatabase() {
		final CacheService cache = appContext.getCacheService();
		List<String> keys = new ArrayList<String>();
		for (EntityType type : EntityType.values()) {
			keys.add(appContext.getServices().getCounterStore().buildKey(type.name()));
		}

		for (final String key : keys) {
			CacheEntry2 ce = cache.getEntry(key);
			Map<String, CounterEntry> map = (Map<String, CounterEntry>) cache.get(key);
			if (map == null || map.isEmpty())
				continue;
			DataSession dataSession = appContext.getDataSession();
			for (String id : map.keySet()) {
				CounterEntry ce2 = map.get(id);
				// Entries that are not dirty have already been written since their last merge.
				if (!ce2.isDirty())
					continue;
				boolean changed = false;
				PersistenceManager pm = dataSession.getPersistenceManager();
				Transaction tx = pm.currentTransaction();
				try {
					tx.begin();
					StatisticTable result = null;
					String query = "select from " + StatisticTable.class.getName() + " where statisticType=='" + ce2.getType() + "'";
					if (ce2.getRemark() != null)
						query += (" & remark=='" + ce2.getRemark() + "'");
					else
						query += " & remark == null";
					// An existing row is updated inside the transaction, and changed records that
					// it was found.
					List<StatisticTable> sts = dataSession.queryRange(pm, query, 0, 1);
					if (sts != null && !sts.isEmpty()) {
						result = sts.get(0);
						result.setCount(ce2.getCount());
						changed = true;
					}
					tx.commit();
				} catch (Exception e) {
					ErrorLogger.logError(e);
					// left dirty for the next flush: neither inserted again nor marked stored
					continue;
				} finally {
					// Rolls back when commit was not reached and always closes the persistence
					// manager.
					if (tx.isActive())
						tx.rollback();
					pm.close();
				}

				// No row matched, so a new row is saved under a generated id.
				if (!changed) {
					StatisticTable st = new StatisticTable();
					st.setId(IdGenerator.nextId());
					st.setStatisticType(ce2.getType());
					st.setRemark(ce2.getRemark());
					st.setCount(ce2.getCount());
					dataSession.save(st);
				}

				// Cleared so that the next flush skips this entry until another merge marks it
				// dirty.
				ce2.setDirty(false);
			}

			// CAS save the updated map back into the cache
			ce.setChangeListener(new CacheEntry2.ChangeListener() {
				@Override
				public void onChange(String key, Object value) {
					cache.put(key, (Map<String, CounterEntry>) value);
				}
			});
			// The result of the replace is not checked.
			cache.replace(key, ce, map);
		}
	}

}
