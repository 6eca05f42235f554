package app.crawl;

/**
 * Starts and stops the context's data side: the start and exit hooks.
 */
public class DataManager {

	private final AbstractAppEngineEnv env;

	public DataManager(AbstractAppEngineEnv env) {
		this.env = env;
	}

	private TableService tableService;

	public TableService getTableService() {
		if (tableService == null) {
			tableService = new TableService(env);
		}
		return tableService;
	}

	public void start() {
		env.runStartHooks();
	}

	public void stop() {
		env.runExitHooks();
	}
}
