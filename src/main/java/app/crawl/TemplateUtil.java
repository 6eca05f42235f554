package app.crawl;

import java.util.Map;

/**
 * Fills the ${NAME} placeholders of a template; a placeholder without a value becomes empty.
 */
public final class TemplateUtil {

	private TemplateUtil() {
	}

	public static String fillTemplate(final Map<String, String> fields, String template) {
		return RegexUtil.replaceAllWithCallback("\\$\\{(\\w+)\\}", template, new RegexUtil.ReplacementCallback() {
			@Override
			public String replace(String text, String name) {
				String value = fields.get(name);
				return value == null ? "" : value;
			}
		}, 1);
	}
}
