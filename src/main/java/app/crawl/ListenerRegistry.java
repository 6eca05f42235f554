/*
 * Keeps task listeners in a copy-on-write list, where each add copies the array and duplicates are
 * kept.
 */
package app.crawl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The task listeners registered at start.
 */
public class ListenerRegistry {

	private final List<TaskListener> listeners = new CopyOnWriteArrayList<TaskListener>();

	public void addListener(TaskListener listener) {
		listeners.add(listener);
	}
}
