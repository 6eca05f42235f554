/*
 * Loads a plugin's deploy class through the shared plugin class loader, adds the plugin's jars and
 * retries if the first lookup fails, then instantiates the class and runs execute with the given
 * content. Each failure is returned as a message string instead of being thrown.
 */
package app.crawl;

import com.evsaro.plugin.DataDeployPlugin;
import com.evsaro.plugin.bo.DataDeployPluginBo;

import java.util.Map;

/**
 * Execute plugin deploying.
 */
public final class PluginDeployer {

    @SuppressWarnings("unchecked")
    public String deploy(AppContext app,
	    Long pluginId, String title, String contents, Integer status,
	    Map<String, String> urls, Map<String, String[]> fmPaths,
	    String callback) {

	// Read plugin informations.

	PluginInfo plugin = app.getPluginService()
		.getPlugin(pluginId);

	String[] jarFiles = plugin.getJarFiles();
	String onlinePath = plugin.getOnlinePath();
	String deployClass = plugin.getDeployClass();
	Map<String, String> css = plugin.getCss();

	Class<?> clazz = null;
	PluginClassLoader loader = app.getPluginService()
		.getPluginClassLoader();
	try {
	    clazz = loader.loadClass(deployClass);
	} catch (ClassNotFoundException e) {
	}

	DataDeployPlugin impl;
	try {
	    if (clazz == null) {
		// Jar files are resolved relative to the directory above "plugin/".
		String base = onlinePath.substring(0,
			onlinePath.indexOf("plugin/") - 1);
		for (String file : jarFiles) {
		    loader.addJar(app,
			    base + file);
		}

		try {
		    clazz = loader.loadClass(deployClass);
		} catch (ClassNotFoundException e) {
		}

		if (clazz == null) {
		    return ErrorMessages
			    .getMessage("plugin.data.deploy.errors");
		}
	    }

	    impl = (DataDeployPlugin) clazz.newInstance();

	} catch (Exception e) {
	    ErrorLogger.error(ErrorMessages
		    .getMessage("plugin.data.deploy.errors"), e);
	    // The message may be null for exceptions that carry none.
	    return e.getMessage();
	}

	try {
	    return impl.execute(
		    new DataDeployPluginBo(css, title, contents, status, urls,
			    fmPaths));
	} catch (Exception e) {
	    AppLogger.info("Deploy failure, in plugin '"
		    + plugin.getName() + "', url:"
		    + callback + ", log:" + e.getMessage());
	    return e.getMessage();
	}

    }

}
