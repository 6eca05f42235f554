package app.crawl;

/**
 * A component of the ServiceRegistry.
 */
public class TaskQueue2 {

	private final AppContext context;

	public TaskQueue2(AppContext context) {
		this.context = context;
	}
}
