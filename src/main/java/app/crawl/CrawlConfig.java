/*
 * Builds the task that runs for each kind of schedule. The first three call a context service
 * directly each time the schedule fires. The others all go through submitting, which turns the
 * schedule's parameters into a CrawlEvent of a fixed kind and submits it to the queue context. The
 * context's services are looked up when a task runs, not when it is built.
 */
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
		return new Consumer<ScheduleItem>() {
			public void accept(ScheduleItem item) {
				context.getStatisticService().flushToDatabase();
			}
		};
	}

	public Consumer<ScheduleItem> getEveryMinsSchedule() {
		return new Consumer<ScheduleItem>() {
			public void accept(ScheduleItem item) {
				context.getSpiderRateRecorder().collectRateSample();
			}
		};
	}

	public Consumer<ScheduleItem> getStatisticSchedule() {
		return new Consumer<ScheduleItem>() {
			public void accept(ScheduleItem item) {
				context.getSpiderRateRecorder().trimOldRecords();
			}
		};
	}

	/**
	 * The crawl, deploy, data and spider tasks below differ only in the kind their events carry.
	 */
	public Consumer<ScheduleItem> getCrawlSchedule() {
		return submitting(CrawlKind.CRAWL_URL);
	}

	public Consumer<ScheduleItem> getDeploySchedule() {
		return submitting(CrawlKind.DEPOLY);
	}

	public Consumer<ScheduleItem> getRemoveDataSchedule() {
		return submitting(CrawlKind.REMOVE_DATA);
	}

	public Consumer<ScheduleItem> getUpdateUrlSchedule() {
		return submitting(CrawlKind.UPDATE_URL);
	}

	public Consumer<ScheduleItem> getRetryDeploySchedule() {
		return submitting(CrawlKind.DEPOLY_SCHEDULE);
	}

	public Consumer<ScheduleItem> getSpiderCheckFreeSchedule() {
		return submitting(CrawlKind.CHECK_SPIDER);
	}

	public Consumer<ScheduleItem> getSpiderResetSchedule() {
		return submitting(CrawlKind.CLEAR_SPIDER_CACHE);
	}

	/**
	 * A task that queues a crawl event of the kind with the schedule's parameters.
	 */
	private Consumer<ScheduleItem> submitting(final CrawlKind kind) {
		return new Consumer<ScheduleItem>() {
			public void accept(ScheduleItem item) {
				// Each run builds a fresh parameter map, so events never share one.
				Map<String, String> params = new HashMap<String, String>();
				for (Map.Entry<String, Object> param : item.getParams().entrySet()) {
					// Null values are left out; others become strings with String.valueOf, so a
					// Long 42 is sent as "42".
					if (param.getValue() != null) {
						params.put(param.getKey(), String.valueOf(param.getValue()));
					}
				}
				context.getQueueContext().submit(new CrawlEvent(kind, params));
			}
		};
	}
}
