package app.crawl;

/**
 * Adds the counters of a finished crawl to its site's totals (remark "S" and the site id).
 */
public class StatsCollector {

	private final AppContext context;

	public StatsCollector(AppContext context) {
		this.context = context;
	}

	public void updateStats(Long siteId, Integer urlsOut, Integer dataCount, Integer fetchErrors, Integer rulesErrors) {
		// Without a site there is no remark to count under, so nothing is recorded.
		if (siteId == null) {
			return;
		}
		// Site 42 counts under remark "S42".
		String remark = "S" + siteId;
		SiteInfo stats = context.getStatisticService();
		// Each count is unboxed to int, so a null count throws NullPointerException.
		stats.recordWithRemark(urlsOut, EntityType.SCHEDULE_URL_QUEUE_OUT.name(), remark);
		stats.recordWithRemark(dataCount, EntityType.SCHEDULE_DATA_COUNT.name(), remark);
		stats.recordWithRemark(fetchErrors, EntityType.SCHEDULE_URL_FETCH_EXCEPTION.name(), remark);
		stats.recordWithRemark(rulesErrors, EntityType.SCHEDULE_URL_RULES_ERROR.name(), remark);
	}
}
