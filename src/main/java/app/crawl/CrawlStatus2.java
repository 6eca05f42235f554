package app.crawl;

/**
 * The statuses a spider calls back with; they are also the crawl URL's status afterwards.
 */
public final class CrawlStatus2 {

	public static final int STATUS_SUCCESS = 1;

	public static final int STATUS_PARTIAL = 2;

	public static final int STATUS_DATA = 3;

	public static final int STATUS_FAILED = -1;

	public static final int FETCH_FAILED = -2;

	private CrawlStatus2() {
	}
}
