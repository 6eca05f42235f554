package app.crawl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regex replacement where a callback decides what each match becomes.
 */
public final class RegexUtil {

	private RegexUtil() {
	}

	public interface ReplacementCallback {
		/**
		 * @param text the whole match
		 * @param matchStr the text of the chosen group
		 * @return what the whole match becomes; null keeps it
		 */
		String replace(String text, String matchStr);
	}

	public static String replaceAllWithCallback(String regex, String input, ReplacementCallback callback, int group) {
		return replaceMatches(regex, input, callback, group, '\0');
	}

	/**
	 * Replaces each match of regex in input; a group value wrapped in the quote char is handed
	 * to the callback without the quotes.
	 */
	public static String replaceMatches(String regex, String input, ReplacementCallback callback, int group, char quote) {
		Matcher m = Pattern.compile(regex).matcher(input);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String value = m.group(group);
			if (value == null) {
				continue;
			}
			if (value.length() > 1 && value.charAt(0) == quote && value.charAt(value.length() - 1) == quote) {
				value = value.substring(1, value.length() - 1);
			}
			String replaced = callback.replace(m.group(), value);
			m.appendReplacement(sb, Matcher.quoteReplacement(replaced == null ? m.group() : replaced));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
