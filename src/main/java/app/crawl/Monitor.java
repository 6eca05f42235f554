package app.crawl;

/**
 * Hands on the statistic service.
 */
public class Monitor {

	private final AppContext context;

	public Monitor(AppContext context) {
		this.context = context;
	}

	/**
	 * Asks the context on every call; nothing is kept here.
	 */
	public SiteInfo getStatisticService() {
		return context.getStatisticService();
	}
}
