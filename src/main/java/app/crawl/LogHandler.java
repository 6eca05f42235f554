package app.crawl;

/**
 * Created and handed to the context at start.
 */
public class LogHandler {

	private final AppContext context;

	public LogHandler(AppContext context) {
		this.context = context;
	}
}
