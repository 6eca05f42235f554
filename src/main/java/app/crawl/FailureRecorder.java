package app.crawl;

/**
 * Logs the counts that could not be merged into the statistics, by type and remark.
 */
public class FailureRecorder {

	public void reportFailure(int count, String type, String remark) {
		String key = remark == null ? type : type + "_" + remark;
		AppLogger.error("Statistic " + key + " lost " + count + ".");
	}
}
