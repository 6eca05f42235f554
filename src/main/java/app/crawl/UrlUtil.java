package app.crawl;

/**
 * URL helpers for what users type.
 */
public final class UrlUtil {

	private UrlUtil() {
	}

	/**
	 * The URL trimmed, with "http://" when it names no scheme.
	 */
	public static String normalize(String url) {
		String trimmed = url.trim();
		return trimmed.matches("(?i)[a-z][a-z0-9+.-]*://.*") ? trimmed : "http://" + trimmed;
	}
}
