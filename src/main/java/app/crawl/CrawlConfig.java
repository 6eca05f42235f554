package app.crawl;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The task each kind of schedule runs.
 */
public class CrawlConfig {

	private final AppContext context;

	public CrawlConfig(AppContext context) {
		this.context = context;
	}

	public Consumer<ScheduleItem> getPersistentCacheSchedule() {
		return item -> context.getSiteInfo().flushToDatabase();
	}

	public Consumer<ScheduleItem> getEveryMinsSchedule() {
		return item -> context.getSpiderRateRecorder().collectRateSample();
	}

	public Consumer<ScheduleItem> getStatisticSchedule() {
		return item -> context.getSpiderRateRecorder().trimOldRecords();
	}

	public Consumer<ScheduleItem> getCrawlSchedule() {
		return item -> submit(CrawlKind.CRAWL_URL, item);
	}

	public Consumer<ScheduleItem> getDeploySchedule() {
		return item -> submit(CrawlKind.DEPOLY, item);
	}

	public Consumer<ScheduleItem> getRemoveDataSchedule() {
		return item -> submit(CrawlKind.REMOVE_DATA, item);
	}

	public Consumer<ScheduleItem> getUpdateUrlSchedule() {
		return item -> submit(CrawlKind.UPDATE_URL, item);
	}

	public Consumer<ScheduleItem> getRetryDeploySchedule() {
		return item -> submit(CrawlKind.DEPOLY_SCHEDULE, item);
	}

	public Consumer<ScheduleItem> getSpiderCheckFreeSchedule() {
		return item -> submit(CrawlKind.CHECK_SPIDER, item);
	}

	public Consumer<ScheduleItem> getSpiderResetSchedule() {
		return item -> submit(CrawlKind.CLEAR_SPIDER_CACHE, item);
	}

	/**
	 * Queues a crawl event of the kind with the schedule's parameters.
	 */
	private void submit(CrawlKind kind, ScheduleItem item) {
		Map<String, String> params = new HashMap<String, String>();
		for (Map.Entry<String, Object> param : item.getParams().entrySet()) {
			if (param.getValue() != null) {
				params.put(param.getKey(), String.valueOf(param.getValue()));
			}
		}
		context.getQueueContext().submit(new CrawlEvent(kind, params));
	}
}
