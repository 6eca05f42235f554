package app.crawl;

import com.evsaro.crawler.model.Crawler_CrawlDataLogTable;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The context's queue: runs queued site tasks, and puts crawl events and page tasks into the
 * in-process task queue of their queue entry, whose runs hand them on.
 */
public class QueueContext {

	/**
	 * One daemon thread runs enqueued tasks one at a time, in order, and does not keep the JVM
	 * alive.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "queue-context");
			thread.setDaemon(true);
			return thread;
		}
	});

	private AbstractEventDispatcher dispatcher;

	private AppContext context;

	public void setDispatcher(AbstractEventDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	public void setContext(AppContext context) {
		this.context = context;
	}

	/**
	 * Queues the event on the queue its request names (the log sequence, else the "queueName"
	 * parameter), else on the default queue.
	 */
	public void submit(CrawlEvent event) {
		String queueName = null;
		if (event instanceof CrawlRequest) {
			// A crawl request's log sequence picks the queue, and its parameters are not
			// consulted.
			queueName = ((CrawlRequest) event).getLogSeq();
		} else if (event.getParams() != null) {
			queueName = event.getParams().get("queueName");
		}
		enqueueTask(event, queueName);
	}

	/**
	 * Queues the page task of the site on the named queue, else on the default queue.
	 */
	public void pushTask(CrawlTaskBean task, Long siteId, String queueName) {
		// The site is set before queueing, so the task's run can crawl it.
		task.setSiteId(siteId);
		enqueueTask(task, queueName);
	}

	/**
	 * Queues the page task like pushTask and then, when asked, sets the crawl URL's status; false
	 * when the task could not be queued.
	 */
	public boolean pushTask(CrawlTaskBean task, Long siteId, String queueName, Integer status, boolean isUpdateStatus) {
		try {
			pushTask(task, siteId, queueName);
		} catch (RuntimeException e) {
			ErrorLogger.logError(e);
			return false;
		}
		if (isUpdateStatus) {
			context.getCrawlUrlDao().updateStatus(task.getLogsId(), status);
		}
		return true;
	}

	private void enqueueTask(QueueTask task, String queueName) {
		Map<String, CacheEntry> entries = context.getTaskQueueAdapter().getQueueEntries();
		// A name with no queue entry falls back to the system config's queue.
		CacheEntry entry = entries.get(queueName);
		if (entry == null) {
			entry = entries.get(context.getSystemConfig().getQueueName());
		}
		TaskQueueManager.getInstance(context.getQueueTaskService()).enqueue(entry, task);
	}

	/**
	 * Runs a task taken from a task queue: a crawl event goes to the dispatcher, a page is crawled.
	 */
	void run(QueueTask task) {
		try {
			if (task instanceof CrawlEvent) {
				dispatcher.dispatchEvent((CrawlEvent) task);
			} else if (task instanceof CrawlTaskBean) {
				CrawlTaskBean page = (CrawlTaskBean) task;
				context.getCrawlRunner().crawlPage(page, page.getSiteId(), null);
			}
		} finally {
			// Runs even when the task threw, so a failing last task still finishes its log.
			finishLog(logIdOf(task));
		}
	}

	/**
	 * The crawl data log of a task: a crawl URL task's schedule log, a page's log; else null.
	 */
	static Long logIdOf(QueueTask task) {
		if (task instanceof CrawlRequest) {
			// Checked before CrawlTaskBean: a crawl request's schedule id is its log id.
			return ((CrawlRequest) task).getScheduleId();
		}
		return task instanceof CrawlTaskBean ? ((CrawlTaskBean) task).getCodeNum() : null;
	}

	// finishes the log once its last URL task is out (URL queue out reaches queue in) and none of
	// its tasks waits any more; a finished log is left as it is
	private void finishLog(Long logId) {
		if (logId == null) {
			return;
		}
		String key = String.valueOf(logId);
		SiteInfo counts = context.getStatisticService();
		// Out below in means URLs are still queued, and a positive task count means tasks still
		// wait. Either one keeps the log open.
		if (counts.getCount(EntityType.SCHEDULE_URL_QUEUE_OUT.name(), key) < counts.getCount(EntityType.SCHEDULE_URL_QUEUE_IN.name(), key)
				|| context.getQueueTaskService().countTasks(null, logId) > 0) {
			return;
		}
		Crawler_CrawlDataLogTable log = context.getCrawlDataLogStore().getCrawlDataLog(logId);
		// A missing or already finished log is left alone, so the finish date is set at most once.
		if (log != null && !log.getIsFinished()) {
			context.getCrawlDataLogStore().markFinished(logId, new Date());
		}
	}

	/**
	 * Runs the task of the parameters with them, off the caller's thread.
	 */
	public void enqueue(final ParamSet params) {
		executor.execute(new Runnable() {
			public void run() {
				// Failures are logged here, so the next queued task still runs.
				try {
					params.getTask().accept(params);
				} catch (RuntimeException e) {
					ErrorLogger.logError(e);
				}
			}
		});
	}
}
