/*
 * Creates one ConfigStore from the application context when constructed and always returns that
 * same instance.
 */
package app.crawl;

/**
 * Kept by the application context.
 */
public class ResourceLoader {

	private final ConfigStore configStore;

	public ResourceLoader(AppContext context) {
		this.configStore = new ConfigStore(context);
	}

	public ConfigStore getConfigStore() {
		return configStore;
	}
}
