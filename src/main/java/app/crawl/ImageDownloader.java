package app.crawl;

/**
 * A component of the ServiceRegistry.
 */
public class ImageDownloader {

	/**
	 * Set once at construction.
	 */
	private final AppContext context;

	public ImageDownloader(AppContext context) {
		this.context = context;
	}
}
