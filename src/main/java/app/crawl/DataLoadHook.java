package app.crawl;

/**
 * Start step: loads the system configuration.
 */
public class DataLoadHook implements Runnable {

	private final AppEngineConfig config;

	public DataLoadHook(AppEngineConfig config) {
		this.config = config;
	}

	@Override
	public void run() {
		config.getSystemConfig().init();
	}
}
