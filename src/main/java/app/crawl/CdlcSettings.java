package app.crawl;

/**
 * A component of the ServiceRegistry.
 */
public class CdlcSettings {

	private final AppContext context;

	public CdlcSettings(AppContext context) {
		this.context = context;
	}
}
