/*
 * Writes failures to the crawler.errors logger at error level with their stack traces.
 */
package app.crawl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The log of failures.
 */
public final class ErrorLogger {

	private static final Logger log = LoggerFactory.getLogger("crawler.errors");

	private ErrorLogger() {
	}

	public static void logError(Throwable e) {
		// String.valueOf turns a null message into the text null.
		log.error(String.valueOf(e.getMessage()), e);
	}

	public static void error(String message, Throwable e) {
		log.error(message, e);
	}
}
