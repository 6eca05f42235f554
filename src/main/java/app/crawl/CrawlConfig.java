package app.crawl;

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
		return null;
	}

	public Consumer<ScheduleItem> getDeploySchedule() {
		return null;
	}

	public Consumer<ScheduleItem> getRemoveDataSchedule() {
		return null;
	}

	public Consumer<ScheduleItem> getUpdateUrlSchedule() {
		return null;
	}

	public Consumer<ScheduleItem> getRetryDeploySchedule() {
		return null;
	}

	public Consumer<ScheduleItem> getSpiderCheckFreeSchedule() {
		return null;
	}

	public Consumer<ScheduleItem> getSpiderResetSchedule() {
		return null;
	}
}
