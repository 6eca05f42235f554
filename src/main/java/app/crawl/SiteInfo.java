package app.crawl;

import java.util.Map;

/**
 * The statistics of the crawler: counters by type and remark, cached and stored.
 */
public interface SiteInfo {

	void record(int count, String type);

	/**
	 * The remark keys a separate count of the type; StatsCollector uses "S" plus the site id.
	 */
	void recordWithRemark(int count, String type, String remark);

	void submit(CounterEntry entry);

	Integer getCount(String type, String remark);

	Integer queryCount(String type, String remark);

	void removeEntry(String type, String remark);

	void clear(String type);

	Map<String, CounterEntry> snapshot();

	void flushToDatabase();

	/**
	 * Stops counting and stores the counters.
	 */
	void stop(Long timeout);
}
