package app.crawl;

import com.evsaro.crawler.model.Crawler_CrawlDataTable;

/**
 * Runs REMOVE_DATA events: deletes the crawl data rows of the site "siteId".
 */
public class RemoveDataTask implements EventHandler {

	private final AppContext context;

	public RemoveDataTask(AppContext context) {
		this.context = context;
	}

	@Override
	public void execute(CrawlEvent event) {
		context.getDataSession().delete("select from " + Crawler_CrawlDataTable.class.getName() + " where siteId == "
				+ Long.valueOf(event.getParams().get("siteId")));
	}
}
