/*
 * Holds one in-process TaskQueue per queue key and moves tasks between those queues and the store
 * behind QueueTaskService. enqueue and enqueueAll keep tasks in memory or hand them to the service
 * for saving, and they start the scheduler for non-persistent entries. pollTask serves tasks back
 * and refills an empty queue from the service under the instance lock. shutdown sets a flag that
 * stops polling and diverts new tasks to storage, then drains each queue.
 */
package app.crawl;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 任务队列管理器(当前使用的是进程内缓存，重启会丢失)
 *
 */
public class TaskQueueManager {
	
	private Map<String, TaskQueue> queues = new ConcurrentHashMap<String, TaskQueue>();
	/**
	 * Single shared instance; only the context from the first getInstance call is used, and later
	 * arguments are ignored.
	 */
	private static volatile TaskQueueManager instance = null;
	 
	/**
	 * Static cap used both as the load batch size and as the in-memory size threshold; the
	 * constructor replaces it with a positive limit from the service.
	 */
	private static int queueLimit = 1000;
	
	private static boolean persistEnabled = false;
	
	private QueueTaskService context = null;
	
	/**
	 * Volatile so that polling and enqueuing threads see a shutdown without taking the lock.
	 */
	private volatile boolean isShutdown=false;
	
	private TaskQueueManager(QueueTaskService context) {
		this.context = context;
		if(context.getLimit() > 0) {
			queueLimit = context.getLimit();
			if(queueLimit < 1) {
				queueLimit = 1000;
			}
		}
		this.persistEnabled = context.isPersistEnabled();
	}
	
    public static TaskQueueManager getInstance(QueueTaskService context) {
    	if (instance == null) {
			// 多线程下，为避免重复创建对象，所以在同步块内再加一层null值检测
    		// 如果多个线程的null值检测通过，则加锁后必然只能有1个线程创建
			synchronized (TaskQueueManager.class) {  
				// 如果instance为空，就创建此对象
				if(instance == null){
					instance = new TaskQueueManager(context);
				}
			}
		}
		// 否则直接运行
		return instance;
	}
	
	/**
	 * 主动查询所有队列排空新任务，并分配任务主体
	 */
	public void dispatchAll() {
		// For every entry known to the adapter, up to queueLimit stored tasks are loaded and
		// enqueued; entries with nothing stored leave their queue untouched.
		Map<String, CacheEntry> entries = context.getTaskQueueAdapter().getQueueEntries();
		for(String key : entries.keySet()) {
			CacheEntry ce = entries.get(key);
			List<QueueTask> tasks = context.loadTasks(ce.getKey(), queueLimit);
			if(tasks!=null && !tasks.isEmpty()) {
				enqueueAll(ce,tasks).setBusy(true);
			}
		}
	}
	
	/**
	 * 根据站点获取新任务
	 * @param joinKey
	 */
	public void dispatchQueue(String joinKey) {
		// joinKey must be a key of the adapter's entries, since ce is used without a null check.
		CacheEntry ce = context.getTaskQueueAdapter().getQueueEntries().get(joinKey);
		List<QueueTask> tasks = context.loadTasks(ce.getKey(), queueLimit);
		if(tasks!=null && !tasks.isEmpty()) {
			enqueueAll(ce,tasks).setBusy(true);
		}
	}

	/**
	 * 关闭服务
	 */
	public void shutdown() {
	     // The flag is set before draining, so a concurrent pollTask returns null and enqueue
	     // saves instead of queueing.
	     this.isShutdown=true;
	     AppLogger.info("Shutting down task queue.");
	     
	     if(this.queues == null || this.queues.isEmpty()) {
	    	 return;
	     }
	     
	     for(String key : this.queues.keySet()) {
	    	 drainQueue(key);
	     }
	}
	
	/**
	 * 手动清空队列数据，停止即将运行的调度任务
	 * @param joinKey
	 */
	public void drainQueue(String joinKey) {
		CacheEntry ce = this.context.getTaskQueueAdapter().getQueueEntries().get(joinKey);
		TaskQueue tq = this.queues.get(joinKey);
		
		// The scheduler task is stopped before the queue is emptied.
		TaskScheduler.getInstance().stopTask(joinKey);
		
		if(tq  != null) {
			for(;;) {
				// Only queues whose entry is persistent or no longer registered are drained back
				// to storage, one saveTask call per task; a non-persistent entry's tasks stay
				// queued in memory.
				if(ce == null || ce.isPersistent()) {
					QueueTask task = tq.poll();
					if(task == null) {
						break;
					}
					
					this.context.saveTask(joinKey,tq.getType(),task);
					tq.setBusy(true);
				} else {
					break;
				}
			}
		}		
	}
	
	/**
	 * 队列扫描拿任务，不存在内存队列的时候，需要调用QueueTaskService的方法填充
	 * @param entry
	 * @return
	 */
	public QueueTask pollTask(CacheEntry entry) {
		
		if(isShutdown) {
			return null;
		}
		
		// No queue exists until enqueue or enqueueAll creates one, so an unknown key yields null.
		TaskQueue tq = this.queues.get(entry.getKey());
		
		QueueTask rtnTask=null;
		
		if(tq != null) {
			rtnTask = tq.poll();
			
			if (rtnTask == null) {				
				// Quick exit without locking when the queue reports no need to refill.
				if(!tq.needsRefill()) { 
					return rtnTask;
				}
				
				synchronized(this) {
					// Polled again under the lock because another thread may have refilled the
					// queue meanwhile. The refill time is read before loading and passed to
					// markRefill if the store returns nothing.
					rtnTask = tq.poll();
					if (rtnTask == null) {
						long checkedTime = tq.getLastRefill();
						List<QueueTask> tasks = this.context.loadTasks(entry.getKey(),queueLimit);
						if (tasks != null && !tasks.isEmpty()) {
							tq.fill(tasks);
							rtnTask = tq.poll();
						} else {
							tq.markRefill(false, checkedTime);
						}
						
					}
				}
			} 
		}
		
		return rtnTask;
	}
	
	/**
	 * 入队单个
	 * @param entry
	 * @param task
	 * @return
	 */
	public TaskQueue enqueue(CacheEntry entry, QueueTask task) {
		TaskQueue tq = this.getOrCreateQueue(entry);

		
		// Tasks go to storage when shut down, when the entry is persistent, when persistence is
		// enabled, or when the queue already holds more than queueLimit. With a limit of 1000, a
		// queue of 1000 still accepts one more and can reach 1001.
		if(isShutdown || entry.isPersistent() || persistEnabled || tq.size() > queueLimit) { //持久化任务永远不会塞进队列
			this.context.saveTask(entry.getKey(), entry.getTaskType(), task);
			tq.setBusy(true);
		} else {
			tq.offer(task);
		}
		
		//非持久任务需要启动调度
		if (!entry.isPersistent()) {
			TaskScheduler.getInstance().startTask(entry,this.context);
		}
		
		return tq;
	}
	
	/**
	 * 入队一批
	 * @param entry
	 * @param tasks
	 * @return
	 */
	public TaskQueue enqueueAll(CacheEntry entry, List<QueueTask> tasks) {
		TaskQueue tq = this.getOrCreateQueue(entry);

		// Same routing as enqueue, applied to the whole batch at once, so one batch can push the
		// in-memory queue well past queueLimit.
		if(isShutdown || entry.isPersistent() || persistEnabled || tq.size() > queueLimit) {
			context.saveTasks(entry.getKey(), entry.getTaskType(), tasks);
			tq.setBusy(true);
		} else {
			tq.fill(tasks);	
		}
		
		if (!entry.isPersistent()) {
			TaskScheduler.getInstance().startTask(entry,this.context);	
		}
		
		return tq;
	}
	
	/**
	 * Counts the tasks waiting in the in-process queue of the key (every queue when null) that
	 * belong to the crawl data log (any task when null).
	 */
	public synchronized int countTasks(String key, Long logId) {
		int count = 0;
		// Shares the instance monitor with the refill block in pollTask.
		for (Map.Entry<String, TaskQueue> e : this.queues.entrySet()) {
			if (key == null || key.equals(e.getKey())) {
				count += e.getValue().count(logId);
			}
		}
		return count;
	}

	private TaskQueue getOrCreateQueue(CacheEntry entry) {
		// Double-checked creation under the instance lock. A new queue takes the entry's task type
		// and is marked busy when the service already holds tasks for the key.
		if(!this.queues.containsKey(entry.getKey())) {
			synchronized(this) {
				if(!this.queues.containsKey(entry.getKey())) {
					TaskQueue tq = new TaskQueue();
					if(this.context.hasTasks(entry.getKey()) ) {
						tq.setBusy(true);
					}
					tq.setType(entry.getTaskType());
					this.queues.put(entry.getKey(), tq);
				}
			}
		}
		
		TaskQueue tq = this.queues.get(entry.getKey());
		AppLogger.debug("Task queue '"+entry.getKey()+"' size "+tq.size()+", limit "+queueLimit+".");
		
		return tq;
	}

}
