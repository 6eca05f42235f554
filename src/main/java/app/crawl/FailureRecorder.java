package app.crawl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The counts that could not be merged into the statistics, by type and remark.
 */
public class FailureRecorder {

	private final Map<String, Integer> lost = new ConcurrentHashMap<String, Integer>();

	public void reportFailure(int count, String type, String remark) {
		String key = remark == null ? type : type + "_" + remark;
		lost.merge(key, count, Integer::sum);
		AppLogger.error("Statistic " + key + " lost " + count + ".");
	}

	public Map<String, Integer> getLost() {
		return lost;
	}
}
