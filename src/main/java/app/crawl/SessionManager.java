package app.crawl;

/**
 * Opens crawl sessions for sites.
 */
public interface SessionManager {

	Long openSession(Long siteId, Integer sessionMode);
}
