package app.crawl;

/**
 * Executes HTTP requests.
 */
public interface HttpExecutor {
}
