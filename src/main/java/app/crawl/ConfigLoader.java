package app.crawl;

import java.util.HashMap;
import java.util.Map;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManagerFactory;

/**
 * Loads a named PersistenceManagerFactory from META-INF/jdoconfig.xml. A system property
 * javax.jdo.option.ConnectionURL, when set, points it at another database (tests use one in memory).
 */
public final class ConfigLoader {

	private static final Map<String, PersistenceManagerFactory> factories = new HashMap<String, PersistenceManagerFactory>();

	private ConfigLoader() {
	}

	public static synchronized PersistenceManagerFactory load(String name) {
		PersistenceManagerFactory factory = factories.get(name);
		if (factory == null) {
			Map<String, Object> overrides = new HashMap<String, Object>();
			String url = System.getProperty("javax.jdo.option.ConnectionURL");
			if (url != null) {
				overrides.put("javax.jdo.option.ConnectionURL", url);
			}
			factory = JDOHelper.getPersistenceManagerFactory(overrides, name);
			factories.put(name, factory);
		}
		return factory;
	}
}
