package app.crawl;

/**
 * The version could not be fetched.
 */
public class VersionException extends Exception {

	private static final long serialVersionUID = 1L;

	public VersionException(String message, Throwable cause) {
		super(message, cause);
	}
}
