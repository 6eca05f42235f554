/*
 * Looks up user-facing texts by key in the messages bundle, loaded once at class initialization.
 */
package app.crawl;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * User-facing messages from messages.properties.
 */
public final class ErrorMessages {

	private static final ResourceBundle bundle = ResourceBundle.getBundle("messages");

	private ErrorMessages() {
	}

	public static String getMessage(String key, Object... args) {
		String text;
		try {
			text = bundle.getString(key);
		} catch (MissingResourceException e) {
			// An unknown key comes back as itself instead of failing.
			return key;
		}
		// Without arguments the text skips MessageFormat, so its quotes and braces stay as
		// written.
		return args.length == 0 ? text : MessageFormat.format(text, args);
	}
}
