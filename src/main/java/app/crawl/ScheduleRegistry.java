package app.crawl;

import java.util.ArrayList;
import java.util.List;

/**
 * The schedules as last loaded, and the cached ids of those that run.
 */
public class ScheduleRegistry {

	private volatile List<ScheduleItem> items = new ArrayList<ScheduleItem>();

	private volatile List<Long> cachedList;

	public void refresh(List<ScheduleItem> items) {
		this.items = items;
	}

	public List<ScheduleItem> getItems() {
		return items;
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
