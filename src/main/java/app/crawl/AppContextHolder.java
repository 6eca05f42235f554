/*
 * Holds one application context for the whole process; the field is volatile so a context set on
 * one thread is seen by others, and getContext returns null until setContext runs.
 */
package app.crawl;

/**
 * Holds the application context the listener started.
 */
public final class AppContextHolder {

	private static final AppContextHolder instance = new AppContextHolder();

	private volatile AppContext context;

	public static AppContextHolder getInstance() {
		return instance;
	}

	public AppContext getContext() {
		return context;
	}

	public void setContext(AppContext context) {
		this.context = context;
	}
}
