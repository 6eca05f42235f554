package app.crawl;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Takes a single value from a source URL: the URL a rule (a link, relative or absolute) leads to from it.
 */
public final class ValueExtractor {

	private ValueExtractor() {
	}

	/**
	 * @return the URL, or "" when the command is empty or the source is no URL
	 */
	public static String extract(String source, String command) {
		if (command == null || "".equals(command)) {
			return "";
		}
		try {
			new URL(source);
		} catch (MalformedURLException e) {
			return "";
		}
		return HtmlUtil.resolveUrl(source, command);
	}
}
