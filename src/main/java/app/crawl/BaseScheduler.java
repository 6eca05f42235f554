package app.crawl;

/**
 * Runs the scheduled tasks.
 */
public abstract class BaseScheduler {

	public void shutdown() {
	}
}
