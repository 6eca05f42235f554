/*
 * Reads a plugin's plugin.properties from /plugin/{id}/, as resolved by the file service, into a
 * PluginInfo. It also owns one class loader shared by all plugins.
 */
package app.crawl;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The plugins, each in the folder /plugin/{id}/ of the files folder, and their class loader.
 */
public class PluginService {

	private final AppContext context;

	/**
	 * One loader for the service's lifetime, so jars added for any plugin stay visible to classes
	 * loaded for the others.
	 */
	private final PluginClassLoader pluginClassLoader = new PluginClassLoader();

	public PluginService(AppContext context) {
		this.context = context;
	}

	public PluginInfo getPlugin(Long id) {
		String onlinePath = "/plugin/" + id + "/";
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(context.getFileService().resolvePath(onlinePath + "plugin.properties"))) {
			properties.load(in);
		} catch (IOException e) {
			// Any read failure, a missing file included, becomes a CrawlException naming the
			// plugin id.
			throw new CrawlException(ErrorMessages.getMessage("plugin.not.found", id));
		}
		return new PluginInfo(onlinePath, properties);
	}

	public PluginClassLoader getPluginClassLoader() {
		return pluginClassLoader;
	}
}
