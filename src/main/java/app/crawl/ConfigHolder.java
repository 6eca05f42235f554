/*
 * Loads crawler.properties once, when the class initializes, into a singleton. Each getter looks
 * up a name, and a JVM system property of the same name takes precedence over the file. The
 * numeric getters fall back to built-in defaults.
 */
package app.crawl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The application's own settings, read from crawler.properties on the class path.
 */
public final class ConfigHolder {

	private static final ConfigHolder instance = new ConfigHolder();

	private final Properties properties = new Properties();

	private ConfigHolder() {
		// A missing resource leaves the properties empty, so every getter returns its default or
		// null; a read error is logged, not thrown.
		try (InputStream in = ConfigHolder.class.getResourceAsStream("/crawler.properties")) {
			if (in != null) {
				properties.load(in);
			}
		} catch (IOException e) {
			ErrorLogger.logError(e);
		}
	}

	public static ConfigHolder getInstance() {
		return instance;
	}

	public String getProperty(String name) {
		// Example: starting with -Dsystem.thread.count=4 makes getThreadCount return 4, whatever
		// the file says.
		return System.getProperty(name, properties.getProperty(name));
	}

	public String getEnvironment() {
		return getProperty("system.env");
	}

	public int getFetchTimeout() {
		return getInt("system.fetch.timeout", 30000);
	}

	public int getRetryLimit() {
		return getInt("system.retry.limit", 3);
	}

	public int getMaxDepth() {
		return getInt("system.max.depth", 3);
	}

	public int getThreadCount() {
		return getInt("system.thread.count", 10);
	}

	public String getUserAgent() {
		return getProperty("system.user.agent");
	}

	private int getInt(String name, int defaultValue) {
		String value = getProperty(name);
		// The value is trimmed before parsing, so " 20 " gives 20; a non-numeric value throws
		// NumberFormatException.
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}
}
