package app.crawl;

/**
 * A component of the ServiceRegistry.
 */
public class EventBus {

	private final AppContext context;

	public EventBus(AppContext context) {
		this.context = context;
	}
}
