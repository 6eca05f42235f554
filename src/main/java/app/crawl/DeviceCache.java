package app.crawl;

/**
 * A component of the ServiceRegistry.
 */
public class DeviceCache {

	private final AppContext context;

	public DeviceCache(AppContext context) {
		this.context = context;
	}
}
