package app.crawl;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * URL helpers for pages.
 */
public final class HtmlUtil {

	private HtmlUtil() {
	}

	/**
	 * Resolves a link against the URL of the page it is on; a link that can't be resolved is returned as it is.
	 */
	public static String resolveUrl(String baseUrl, String url) {
		try {
			if (url.startsWith("?")) {
				return new URL(baseUrl.replaceFirst("[?#].*$", "") + url).toString();
			}
			return new URL(new URL(baseUrl), url).toString();
		} catch (MalformedURLException e) {
			return url;
		}
	}
}
