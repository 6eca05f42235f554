package app.crawl;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The in-process tasks of one queue entry. While busy, the queue's task store may hold more of
 * its tasks, so an empty queue refills from there.
 */
public class TaskQueue {

	private final Queue<QueueTask> tasks = new ConcurrentLinkedQueue<QueueTask>();

	private boolean busy;

	private long lastRefill;

	private String type;

	public QueueTask poll() {
		return tasks.poll();
	}

	public void offer(QueueTask task) {
		tasks.offer(task);
	}

	public void fill(List<QueueTask> list) {
		tasks.addAll(list);
	}

	public int size() {
		return tasks.size();
	}

	/**
	 * The tasks waiting here that belong to the crawl data log; all of them when it is null.
	 */
	public int count(Long logId) {
		if (logId == null) {
			return tasks.size();
		}
		int count = 0;
		for (QueueTask task : tasks) {
			if (logId.equals(QueueContext.logIdOf(task))) {
				count++;
			}
		}
		return count;
	}

	public synchronized boolean needsRefill() {
		return busy;
	}

	public synchronized void setBusy(boolean busy) {
		this.busy = busy;
		this.lastRefill = System.nanoTime();
	}

	/**
	 * When the busy flag was last set.
	 */
	public synchronized long getLastRefill() {
		return lastRefill;
	}

	/**
	 * Sets the busy flag unless it was set again after checkedTime.
	 */
	public synchronized void markRefill(boolean refill, long checkedTime) {
		if (lastRefill == checkedTime) {
			busy = refill;
		}
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
