package app.crawl;

import com.evsaro.crawler.model.Crawler_CrawlUrlTable;

/**
 * The crawl URLs (Crawler_CrawlUrlTable rows).
 */
public class CrawlUrlDao {

	private final AppContext context;

	public CrawlUrlDao(AppContext context) {
		this.context = context;
	}

	public boolean hasUrls(Long siteId) {
		return !context.getDataSession().queryRange("select id from " + Crawler_CrawlUrlTable.class.getName()
				+ " where siteId == " + siteId, 0, 1).isEmpty();
	}
}
