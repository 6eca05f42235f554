package app.crawl;

/**
 * A component of the ServiceRegistry.
 */
public class TaskScheduler3 {

	private final AppContext context;

	public TaskScheduler3(AppContext context) {
		this.context = context;
	}
}
