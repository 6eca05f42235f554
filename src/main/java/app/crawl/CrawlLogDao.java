/*
 * Turns the crawled data rows of one URL of a site into a single JSON text, read through the data
 * session.
 */
package app.crawl;

import com.evsaro.crawler.model.Crawler_CrawlDataTable;

/**
 * The crawled data of a URL.
 */
public class CrawlLogDao {

	private final AppContext context;

	public CrawlLogDao(AppContext context) {
		this.context = context;
	}

	/**
	 * Both ids are written into the JDOQL text, so a null id puts the literal null into the
	 * filter.
	 */
	public String queryCrawlData(Long siteId, Long urlId) {
		return JsonUtil.toJson(context.getDataSession().query("select from " + Crawler_CrawlDataTable.class.getName()
				+ " where siteId == " + siteId + " && crawlUrlId == " + urlId));
	}
}
