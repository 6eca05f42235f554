package app.crawl;

import java.util.List;

/**
 * The cached ids of the schedules that run.
 */
public class ScheduleRegistry {

	private volatile List<Long> cachedList;

	/**
	 * Called with the schedules as loaded; only their ids, set with setCachedList, are kept.
	 */
	public void refresh(List<ScheduleItem> items) {
	}

	public boolean hasCache() {
		return cachedList != null;
	}

	public List<Long> getCachedList() {
		return cachedList;
	}

	public void setCachedList(List<Long> cachedList) {
		this.cachedList = cachedList;
	}
}
