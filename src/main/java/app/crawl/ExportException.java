package app.crawl;

/**
 * An export stopped before its end (the request's time runs out); it goes on in a new task.
 */
public class ExportException extends Exception {

	private static final long serialVersionUID = 1L;

	public ExportException(String message) {
		super(message);
	}
}
