/*
 * Forwards each message to one SLF4J logger named "crawler" at the matching level; the
 * two-argument error also logs the throwable's stack trace.
 */
package app.crawl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The application log.
 */
public final class AppLogger {

	private static final Logger log = LoggerFactory.getLogger("crawler");

	private AppLogger() {
	}

	public static void debug(String message) {
		log.debug(message);
	}

	public static void info(String message) {
		log.info(message);
	}

	public static void warn(String message) {
		log.warn(message);
	}

	public static void error(String message) {
		log.error(message);
	}

	public static void error(String message, Throwable e) {
		log.error(message, e);
	}
}
