package app.crawl;

/**
 * The statistics of the crawler: counters by type and remark.
 */
public interface SiteInfo {

	/**
	 * Stops counting and stores the counters.
	 */
	void stop(Long timeout);
}
