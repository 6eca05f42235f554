/*
 * Reads and writes named settings as SystemConfigTable rows of project CRAWLER through the data
 * session, caching each value by name in a concurrent map. getProperty fills the cache on a miss,
 * setProperty saves or updates the row and then refreshes the cache, and getProperties reads every
 * row afresh. clearCache drops all cached values, so later reads go back to the store.
 */
package app.crawl;

import com.evsaro.common.datastore.Text;
import com.evsaro.common.jdo.model.SystemConfigTable;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The system properties, stored as SystemConfigTable rows of the project "CRAWLER" and cached.
 */
public class DeployRepository implements ConfigBuilder {

	private static final String PROJECT = "CRAWLER";

	private final AppContext context;

	private final Map<String, Text> cache = new ConcurrentHashMap<String, Text>();

	private DeployRepository(AppContext context) {
		this.context = context;
	}

	public static DeployRepository create(AppContext context) {
		return new DeployRepository(context);
	}

	@Override
	public String getProperty(String name) {
		Text value = cache.get(name);
		if (value == null) {
			SystemConfigTable row = find(name);
			if (row == null) {
				// A missing row is not cached, so each lookup of an absent name queries the store
				// again.
				return null;
			}
			// A null stored value is cached as a Text wrapping null, since ConcurrentHashMap
			// rejects null values.
			value = row.getValue() == null ? new Text(null) : row.getValue();
			cache.put(name, value);
		}
		return value.getValue();
	}

	@Override
	public void setProperty(String name, String value) {
		SystemConfigTable row = find(name);
		if (row == null) {
			row = new SystemConfigTable();
			row.setProject(PROJECT);
			row.setName(name);
		}
		row.setValue(new Text(value));
		// A null id marks a row that was never stored, so it is saved; a row that find returned is
		// updated.
		if (row.getId() == null) {
			context.getDataSession().save(row);
		} else {
			context.getDataSession().update(row);
		}
		cache.put(name, row.getValue());
	}

	public Map<String, String> getProperties() {
		Map<String, String> properties = new TreeMap<String, String>();
		for (Object row : context.getDataSession().query("select from " + SystemConfigTable.class.getName()
				+ " where project=='" + PROJECT + "'")) {
			SystemConfigTable property = (SystemConfigTable) row;
			properties.put(property.getName(), property.getValue() == null ? null : property.getValue().getValue());
		}
		return properties;
	}

	public void clearCache() {
		cache.clear();
	}

	private SystemConfigTable find(String name) {
		List<?> rows = context.getDataSession().query("select from " + SystemConfigTable.class.getName()
				+ " where project=='" + PROJECT + "' && name==p parameters String p", name);
		return rows.isEmpty() ? null : (SystemConfigTable) rows.get(0);
	}
}
