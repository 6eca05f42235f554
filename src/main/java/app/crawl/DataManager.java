package app.crawl;

/**
 * Starts and stops the context's data side: the start and exit hooks.
 */
public class DataManager {

	private final AbstractAppEngineEnv env;

	public DataManager(AbstractAppEngineEnv env) {
		this.env = env;
	}

	public void start() {
		env.runStartHooks();
	}

	public void stop() {
		env.runExitHooks();
	}
}
