package app.crawl;

import com.evsaro.common.jdo.model.QueueTaskTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.jdo.FetchGroup;
import javax.jdo.PersistenceManager;

/**
 * Stores queue tasks as QueueTaskTable rows and starts or stops in-memory queues through the task
 * queue adapter's entries.
 */
public class QueueTaskStore implements QueueTaskService {

	private ServiceContext dataContext;
	/**
	 * Used only by getLimit and setLimit; loadTasks takes its own limit. Passing null to setLimit
	 * throws when unboxed.
	 */
	private int limit;
	/**
	 * Defaults to 15 minutes until setRetryMinutes is called.
	 */
	private int retryMinutes = 15;
	private boolean persistEnabled;

	public QueueTaskStore(ServiceContext dataContext) {
		this.dataContext = dataContext;
	}

	/**
	 * Inserts task into the named queue.
	 * 
	 * @param queueKey
	 *            Key of the queue to add the task to.
	 * @param queueName
	 *            Name of the queue.
	 * @param task
	 *            Task to be added to the queue.
	 */
	@Override
	public void saveTask(String queueKey, String queueName, QueueTask task) {
		// creates new queue task entity
		QueueTaskTable queueTaskTable = new QueueTaskTable();
		queueTaskTable.setCreateDate(new Date());
		queueTaskTable.setQueueTask(task);
		queueTaskTable.setQueueName(queueName);
		queueTaskTable.setQueueKey(queueKey);
		dataContext.getDataSession().save(queueTaskTable);
	}

	@Override
	public void saveTasks(String queueKey, String queueName,
			List<QueueTask> tasks) {
		for (QueueTask t : tasks) {
			saveTask(queueKey, queueName, t);
		}
	}

	/**
	 * Checks whether queue exists.
	 * 
	 * @param queueKey
	 *            Queue to check for existence.
	 * @return true if entry in queue exists, false otherwise
	 */
	@Override
	public boolean hasTasks(String queueKey) {
		// builds query string
		String queryStr = "select from " + QueueTaskTable.class.getName()
				+ " where queueKey==" + "'" + queueKey + "'";
		if (dataContext.getDataSession().count(queryStr) > 0)
			return true;
		else
			return false;
	}

	/**
	 * Gets task from the named queue.
	 * 
	 * @param queueKey
	 *            Queue to get task from.
	 * @param limit
	 *            The number of rows to get.
	 * @return The task in the named queue.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public synchronized List<QueueTask> loadTasks(String queueKey, int limit) {
		// builds query string
		String queryStr = "select from " + QueueTaskTable.class.getName()
				+ " where queueKey==" + "'" + queueKey + "'";

		List<QueueTask> tasks = null;
		// Read and delete happen under this instance's lock, so two callers here never both
		// receive the same rows.
		PersistenceManager pm = this.dataContext.getDataSession()
				.getPersistenceManager();
		try {
			// Adds queueTask to the fetch plan so the stored task is loaded with each row.
			FetchGroup fg = pm.getFetchGroup(QueueTaskTable.class,
					"serializedField");
			fg.addMember("queueTask");
			pm.getFetchPlan().addGroup("serializedField");
			// Rows are taken from offset 0, at most limit of them.
			List<QueueTaskTable> queueTaskTables = this.dataContext.getDataSession().queryRange(
					pm, queryStr,0, limit);
			if (queueTaskTables != null && queueTaskTables.isEmpty() == false) {
				tasks = new ArrayList<QueueTask>();
				for (QueueTaskTable qt : queueTaskTables) {
					tasks.add(qt.getQueueTask());
				}
				// Rows are deleted once copied, so loading consumes them. An empty queue gives
				// null, not an empty list.
				this.dataContext.getDataSession().deleteAll(pm, queueTaskTables);	
			}
		} finally {
			// Closed in finally so a failing query or delete still releases the manager.
			pm.close();
		}
		return tasks;
	}

	@Override
	public Integer getLimit() {
		return limit;
	}

	@Override
	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	@Override
	public boolean isPersistEnabled() {
		return persistEnabled;
	}

	@Override
	public void setPersistEnabled(boolean persistEnabled) {
		this.persistEnabled = persistEnabled;
	}

	/**
	 * For example, "crawl" and 3 give "crawl>3"; a null tid leaves the bare entry key.
	 */
	private String buildKey(String entryKey, Long tid) {
		String key = entryKey;
		if (tid != null)
			key += ">" + tid;
		return key;
	}

	@Override
	public boolean stopQueue(String entryKey, Long tid) {
		String key = buildKey(entryKey, tid);
		CacheEntry entry = dataContext.getTaskQueueAdapter()
				.getQueueEntries().get(key);
		if (entry == null)
			return false;
		// The entry is marked dirty and put back before the queue is drained and the change is
		// published.
		entry.setId(tid);
		// refresh the cache entry
		entry.setDirty(true);
		dataContext.getTaskQueueAdapter().getQueueEntries()
				.put(entry.getKey(), entry);

		TaskQueueManager.getInstance(this).drainQueue(entry.getKey());

		EventPublisher.getInstance().publishChange(entry.getKey());

		return true;
	}

	@Override
	public boolean startQueue(String entryKey, Long tid) {
		String key = buildKey(entryKey, tid);
		CacheEntry entry = dataContext.getTaskQueueAdapter()
				.getQueueEntries().get(key);

		// With no entry for the key, the entry under the bare entryKey is copied and given this
		// id. Without that entry, nothing starts and false is returned.
		if (entry == null) {
			// new entry for configuration changes.
			CacheEntry template = dataContext.getTaskQueueAdapter().getQueueEntries()
					.get(entryKey);
			if (template == null)
				return false;
			// new entry
			entry = template.copy();
			entry.setId(tid);
		} else {
			entry.setDirty(false);
		}
		dataContext.getTaskQueueAdapter().getQueueEntries()
				.put(entry.getKey(), entry);
				
		TaskQueueManager.getInstance(this).dispatchQueue(entry.getKey());
		// start crawler
		TaskScheduler.getInstance().startTask(entry, this);
		return true;
	}

	/**
	 * Counts the tasks of the crawl data log still waiting, queued in memory or stored, in every
	 * queue: a retried page goes to its site's queue, a task of a queue missing from queue.xml to
	 * the default one.
	 */
	@Override
	public int countTasks(String queueKey, Long logId) {
		// The null key counts in-memory tasks across all queues; stored rows are then added by
		// matching log id. A null logId throws on equals.
		int count = TaskQueueManager.getInstance(this).countTasks(null, logId);
		PersistenceManager pm = dataContext.getDataSession().getPersistenceManager();
		try {
			for (Object row : dataContext.getDataSession().queryWithManager(pm,
					"select from " + QueueTaskTable.class.getName())) {
				if (logId.equals(QueueContext.logIdOf(((QueueTaskTable) row).getQueueTask())))
					count++;
			}
		} finally {
			pm.close();
		}
		return count;
	}

	@Override
	public CacheRegion getTaskQueueAdapter() {
		return dataContext.getTaskQueueAdapter();
	}

	@Override
	public void deleteTasks(Long logId) {
		AppLogger.warn("shutdown not implements.");
	}

	@Override
	public int getRetryMinutes() {
		return retryMinutes;
	}

	@Override
	public void setRetryMinutes(int retryMinutes) {
		this.retryMinutes = retryMinutes;
	}
}
