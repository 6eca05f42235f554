package app.crawl;

/**
 * The macOS release: version and build number.
 */
public class DefaultPageHook implements PageHook {

	private final String release = System.getProperty("os.version") + " build " + DefaultPluginLoader.sysctl("kern.osversion");

	@Override
	public String toString() {
		return release;
	}
}
