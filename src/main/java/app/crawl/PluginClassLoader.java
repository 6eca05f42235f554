package app.crawl;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads plugin classes from the jar files added to it.
 */
public class PluginClassLoader extends URLClassLoader {

	public PluginClassLoader() {
		super(new URL[0], PluginClassLoader.class.getClassLoader());
	}

	public void addJar(AppContext app, String path) throws MalformedURLException {
		addURL(new File(app.getFileService().resolvePath(path)).toURI().toURL());
	}
}
