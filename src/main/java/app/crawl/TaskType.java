package app.crawl;

/**
 * The kinds of scheduled tasks; a schedule's taskName is one of them.
 */
public enum TaskType {
	CRAWL,
	DEPOLY,
	REMOVE_DATA,
	UPDATE_URL,
	PERSISTENT_CACHE,
	RETRY_DEPOLY,
	STATISTIC_INFO,
	EVERY_MINS_TASK,
	SPIDER_CHECK_FREE,
	SPIDER_RESET
}
