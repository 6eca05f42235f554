package app.crawl;

/**
 * Fetches a URL for a site.
 */
public interface FetchService {

	/**
	 * Answers the page fetched for the site under the rule.
	 */
	CachedPage fetch(Long siteId, Long ruleId, String url, String instanceId, Long[] userGroupIds);
}
