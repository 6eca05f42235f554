package app.crawl;

/**
 * The system properties of the crawler.
 */
public interface ConfigBuilder {

	/**
	 * Returns the named property of the crawler.
	 */
	String getProperty(String name);

	void setProperty(String name, String value);
}
