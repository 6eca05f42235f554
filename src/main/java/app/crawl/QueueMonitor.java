package app.crawl;

import java.util.Date;

/**
 * Counts the crawl URLs going into and out of the queues, per crawl log and per day.
 */
public class QueueMonitor {

	private final AppContext context;

	public QueueMonitor(AppContext context) {
		this.context = context;
	}

	/**
	 * Counts for the crawl log; nothing is counted without one.
	 */
	public void updateCount(int count, String type, Long logId) {
		// The log id is the remark; without one nothing is recorded.
		if (logId != null) {
			context.getStatisticService().recordWithRemark(count, type, String.valueOf(logId));
		}
	}

	/**
	 * Counts for today ("yyyy-MM-dd" in the system time zone).
	 */
	public void updateDayCount(int count, String type, Long siteId) {
		// The remark is the date, so all calls of a type on one day share a remark.
		String today = DateFormats.format(new Date(), "yyyy-MM-dd", context.getSystemConfig().getTimeZone());
		context.getStatisticService().recordWithRemark(count, type, today);
	}
}
