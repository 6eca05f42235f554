package app.crawl;

import com.evsaro.plugin.UrlFetchPlugin;

/**
 * The factory of URL-fetch plugins on App Engine.
 */
public class FetchPluginFactory implements PluginFactory<UrlFetchPlugin> {

	private final AppEngineConfig config;

	public FetchPluginFactory(AppEngineConfig config) {
		this.config = config;
	}
}
