package app.crawl;

/**
 * A component of the ServiceRegistry.
 */
public class FileStorage {

	private final AppContext context;

	public FileStorage(AppContext context) {
		this.context = context;
	}
}
