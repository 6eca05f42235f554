package app.crawl;

/**
 * The state of a crawl rule or a deploy.
 */
public enum SiteStatus {
	/**
	 * Two states only; no value stands for unknown.
	 */
	ACTIVE, INACTIVE
}
