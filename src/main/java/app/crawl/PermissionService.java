/*
 * Holds the logged-in user's permissions as strings; each load replaces the whole set, and a null
 * map leaves it empty.
 */
package app.crawl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The permissions of the logged-in user, loaded at login: permission name to value.
 */
public class PermissionService {

	private final Map<String, String> permissions = new ConcurrentHashMap<String, String>();

	public void loadPermissions(Map<String, ?> loaded) {
		permissions.clear();
		if (loaded != null) {
			for (Map.Entry<String, ?> e : loaded.entrySet()) {
				// String.valueOf turns a null value into "null", which the concurrent map accepts;
				// a null key would make put throw.
				permissions.put(e.getKey(), String.valueOf(e.getValue()));
			}
		}
	}

	public boolean hasPermission(String permission) {
		// Only presence of the key decides, whatever its value, even "null".
		return permissions.containsKey(permission);
	}

	public String getPermissionValue(String permission) {
		return permissions.get(permission);
	}
}
