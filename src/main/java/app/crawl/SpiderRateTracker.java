package app.crawl;

import java.util.List;

/**
 * Samples of the spider's URL rate: [timestamp, URLs out today].
 */
public interface SpiderRateTracker {

	boolean collectRateSample();

	boolean trimOldRecords();

	List<Long[]> loadDailyRates();

	List<Long[]> getRateHistory();
}
