package app.crawl;

/**
 * A failure of a crawler operation, with a message for the user.
 */
public class CrawlException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public CrawlException(String message) {
		super(message);
	}
}
