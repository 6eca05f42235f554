/*
 * Concurrent map of UserBean by username. putUser replaces any earlier entry, getUser returns null
 * when there is none, and a null name or user throws NullPointerException.
 */
package app.crawl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The logged-in users by name.
 */
public class UserCache {

	private final Map<String, UserBean> users = new ConcurrentHashMap<String, UserBean>();

	public UserBean getUser(String username) {
		return users.get(username);
	}

	public void putUser(String username, UserBean user) {
		users.put(username, user);
	}
}
