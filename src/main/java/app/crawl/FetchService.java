package app.crawl;

/**
 * Fetches a URL for a site (taskId is the URL).
 */
public interface FetchService {

	CachedPage fetch(Long siteId, Long ruleId, String taskId, String instanceId, Long[] userGroupIds);
}
