package app.crawl;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A plugin as its plugin.properties describes it: name, deployClass, jarFiles (comma-separated
 * paths under the files folder), css.* entries, and for a URL-fetch plugin the pluginHost and the
 * pluginRequest path that fetch pages.
 */
public class PluginInfo {

	private final String name;
	private final String deployClass;
	private final String[] jarFiles;
	private final String onlinePath;
	private final String pluginHost;
	private final String pluginRequest;
	private final Map<String, String> css = new HashMap<String, String>();

	public PluginInfo(String onlinePath, Properties properties) {
		this.onlinePath = onlinePath;
		this.name = properties.getProperty("name");
		this.deployClass = properties.getProperty("deployClass");
		this.pluginHost = properties.getProperty("pluginHost");
		this.pluginRequest = properties.getProperty("pluginRequest");
		this.jarFiles = properties.getProperty("jarFiles", "").split("\\s*,\\s*");
		for (String key : properties.stringPropertyNames()) {
			if (key.startsWith("css.")) {
				css.put(key.substring(4), properties.getProperty(key));
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getDeployClass() {
		return deployClass;
	}

	public String[] getJarFiles() {
		return jarFiles;
	}

	public String getOnlinePath() {
		return onlinePath;
	}

	public Map<String, String> getCss() {
		return css;
	}

	public String getPluginHost() {
		return pluginHost;
	}

	public String getPluginRequest() {
		return pluginRequest;
	}
}
