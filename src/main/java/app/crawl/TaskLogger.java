package app.crawl;

/**
 * Logs the steps of a crawl under its log sequence, labelled with where they come from.
 */
public class TaskLogger {

	private final String source;

	public TaskLogger(String source) {
		this.source = source;
	}

	public void log(String logSeq, String message) {
		AppLogger.info(source + " [" + logSeq + "] " + message);
	}
}
