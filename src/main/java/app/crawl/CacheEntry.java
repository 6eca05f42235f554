/*
 * Holds one task queue: the name, rate and concurrency limit it was configured with, and live
 * counters and flags that callers set while it runs. rateLimited is fixed from the rate at
 * construction and taskType starts as the name, and neither has a setter. copy yields a separate
 * snapshot with every field carried over.
 */
package app.crawl;

/**
 * A task queue as queue.xml defines it, with its live state.
 */
public class CacheEntry {

	private String name;
	private String rate;
	private Integer maxConcurrent;
	private int num;
	private int sec;
	private boolean paused;
	private boolean queued;
	private boolean rateLimited;
	private Long id;
	private boolean dirty;
	private boolean persistent;
	private String taskType;

	public CacheEntry(String name, String rate, Integer maxConcurrent) {
		this.name = name;
		this.rate = rate;
		this.maxConcurrent = maxConcurrent;
		this.rateLimited = rate != null;
		this.taskType = name;
	}

	/**
	 * The key of the entry: its name, or "name&gt;id" once it stands for one task.
	 */
	public String getKey() {
		// For example, name "crawl" with id 7 gives "crawl>7"; without an id the key is just
		// "crawl".
		return id == null ? name : name + ">" + id;
	}

	/**
	 * Milliseconds between two runs of the queue: the time unit of the rate over its count.
	 */
	public long getIntervalMillis() {
		if (rate == null) {
			return 1000;
		}
		// Reads "count/unit": "10/m" gives 60000 / 10 = 6000 ms and "5/s" gives 200 ms. The unit
		// is compared untrimmed, so anything other than exactly d, h or m counts as seconds. A
		// count of 0 or less uses the whole unit, and a very high count such as "5000/s" is
		// floored at 1 ms.
		String[] parts = rate.split("/");
		int count = Integer.parseInt(parts[0].trim());
		long unit = "d".equals(parts[1]) ? 86400000 : "h".equals(parts[1]) ? 3600000 : "m".equals(parts[1]) ? 60000 : 1000;
		return Math.max(1, unit / Math.max(1, count));
	}

	public CacheEntry copy() {
		CacheEntry copy = new CacheEntry(name, rate, maxConcurrent);
		copy.num = num;
		copy.sec = sec;
		copy.paused = paused;
		copy.queued = queued;
		copy.rateLimited = rateLimited;
		copy.id = id;
		copy.dirty = dirty;
		copy.persistent = persistent;
		copy.taskType = taskType;
		return copy;
	}

	public String getName() {
		return name;
	}

	public String getRate() {
		return rate;
	}

	public Integer getMaxConcurrent() {
		return maxConcurrent;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getSec() {
		return sec;
	}

	public void setSec(int sec) {
		this.sec = sec;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public boolean isQueued() {
		return queued;
	}

	public void setQueued(boolean queued) {
		this.queued = queued;
	}

	public boolean isRateLimited() {
		return rateLimited;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public boolean isPersistent() {
		return persistent;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	public String getTaskType() {
		return taskType;
	}
}
