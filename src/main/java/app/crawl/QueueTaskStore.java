package app.crawl;

import com.evsaro.common.jdo.model.QueueTaskTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.jdo.FetchGroup;
import javax.jdo.PersistenceManager;

public class QueueTaskStore implements QueueTaskService {

	private ServiceContext dataContext;
	private int retryCount;
	private int batchSize = 15;
	private boolean enabled;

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
	public void saveLog(String queueKey, String queueName, QueueTask task) {
		// creates new queue task entity
		QueueTaskTable queueTaskTable = new QueueTaskTable();
		queueTaskTable.setCreateDate(new Date());
		queueTaskTable.setQueueTask(task);
		queueTaskTable.setQueueName(queueName);
		queueTaskTable.setQueueKey(queueKey);
		dataContext.getDataSession().save(queueTaskTable);
	}

	@Override
	public void saveLogs(String queueKey, String queueName,
			List<QueueTask> tasks) {
		for (QueueTask t : tasks) {
			saveLog(queueKey, queueName, t);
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
	public boolean hasLogs(String queueKey) {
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
	public synchronized List<QueueTask> loadLogs(String queueKey, int limit) {
		// builds query string
		String queryStr = "select from " + QueueTaskTable.class.getName()
				+ " where queueKey==" + "'" + queueKey + "'";

		Object lock = null;
		List<QueueTask> tasks = null;
		PersistenceManager pm = this.dataContext.getDataSession()
				.getPersistenceManager();
		try {
			FetchGroup fg = pm.getFetchGroup(QueueTaskTable.class,
					"serializedField");
			fg.addMember("queueTask");
			pm.getFetchPlan().addGroup("serializedField");
			List<QueueTaskTable> queueTaskTables = this.dataContext.getDataSession().queryRange(
					pm, queryStr,0, limit);
			if (queueTaskTables != null && queueTaskTables.isEmpty() == false) {
				tasks = new ArrayList<QueueTask>();
				for (QueueTaskTable qt : queueTaskTables) {
					tasks.add(qt.getQueueTask());
				}
				this.dataContext.getDataSession().releaseResults(pm, queueTaskTables);	
			}
		} finally {
			pm.close();
		}
		return tasks;
	}

	@Override
	public Integer getLimit() {
		return retryCount;
	}

	@Override
	public void setLimit(Integer retries) {
		this.retryCount = retries;
	}

	@Override
	public boolean isRunning() {
		return enabled;
	}

	@Override
	public void setRunning(boolean enabled) {
		this.enabled = enabled;
	}

	private String buildKey(String entryKey, Long tid) {
		String key = entryKey;
		if (tid != null)
			key += ">" + tid;
		return key;
	}

	@Override
	public boolean isActive(String entryKey, Long tid) {
		String key = buildKey(entryKey, tid);
		CacheEntry entry = (CacheEntry) dataContext.getTaskQueueAdapter()
				.getTemplates().get(key);
		if (entry == null)
			return false;
		entry.setId(tid);
		// refresh the cache entry
		entry.setDirty(true);
		dataContext.getTaskQueueAdapter().getTemplates()
				.put(entry.getKey(), entry);

		TaskQueueManager.getInstance(this).drainQueue(entry.getKey());

		EventPublisher.getInstance().publishChange(entry.getKey());

		return true;
	}

	@Override
	public boolean isLocked(String entryKey, Long tid) {
		String key = buildKey(entryKey, tid);
		CacheEntry entry = (CacheEntry) dataContext.getTaskQueueAdapter()
				.getTemplates().get(key);

		if (entry == null) {
			// new entry for configuration changes.
			CacheEntry template = (CacheEntry) dataContext.getTaskQueueAdapter().getTemplates()
					.get(entryKey);
			if (template == null)
				return false;
			// new entry
			entry = template.copy();
			entry.setId(tid);
		} else {
			entry.setDirty(false);
		}
		dataContext.getTaskQueueAdapter().getTemplates()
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
	public int countLogs(String entryKey, Long tid) {
		int count = TaskQueueManager.getInstance(this).countTasks(null, tid);
		PersistenceManager pm = dataContext.getDataSession().getPersistenceManager();
		try {
			for (Object row : dataContext.getDataSession().queryWithManager(pm,
					"select from " + QueueTaskTable.class.getName())) {
				if (tid.equals(QueueContext.logIdOf(((QueueTaskTable) row).getQueueTask())))
					count++;
			}
		} finally {
			pm.close();
		}
		return count;
	}

	@Override
	public CacheRegion getSessionStore() {
		return dataContext.getTaskQueueAdapter();
	}

	@Override
	public void deleteLogs(Long tid) {
		AppLogger.warn("shutdown not implements.");
	}

	@Override
	public int getRetryCount() {
		return batchSize;
	}

	@Override
	public void setRetryCount(int batchSize) {
		this.batchSize = batchSize;
	}
}
