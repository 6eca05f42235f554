package app.crawl;

/**
 * Opens crawl sessions for sites.
 */
public interface SessionManager {
}
