package app.crawl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rate samples of the current day as the web UI reads them: [timestamp, count], oldest first.
 */
public class ResponseCache {

	private final AppContext context;

	private long day;

	private List<Long[]> cachedRates;

	public ResponseCache(AppContext context) {
		this.context = context;
	}

	public synchronized void addRateSample(long day, long timestamp, int count) {
		if (cachedRates == null || this.day != day) {
			// nothing cached for the day: the day's stored samples, the new one among them
			List<Long[]> rates = context.getSpiderRateRecorder().loadDailyRates();
			if (rates != null) {
				// Reversed so the list runs oldest first; a null result stays null, and the next
				// sample loads again.
				Collections.reverse(rates);
			}
			setCachedRates(day, rates);
			return;
		}
		// On the same day the sample goes at the end, keeping the list oldest first.
		cachedRates.add(new Long[] { timestamp, (long) count });
	}

	public synchronized List<Long[]> getCachedRates() {
		// a copy: the recorder adds to the cached list while the web UI reads it
		return cachedRates == null ? null : new ArrayList<Long[]>(cachedRates);
	}

	/**
	 * Caches the rates of the day (its start in milliseconds), so the day's next samples add to them.
	 */
	public synchronized void setCachedRates(long day, List<Long[]> rates) {
		this.day = day;
		this.cachedRates = rates;
	}
}
