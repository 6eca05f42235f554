package app.crawl;

import com.evsaro.crawler.model.Crawler_CrawlUrlTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The crawl URLs (Crawler_CrawlUrlTable rows).
 */
public class CrawlUrlDao {

	private final AppContext context;

	public CrawlUrlDao(AppContext context) {
		this.context = context;
	}

	public boolean hasUrls(Long siteId) {
		// A range of 0,1 loads at most one id, which is enough to tell whether any exist.
		return !context.getDataSession().queryRange("select id from " + Crawler_CrawlUrlTable.class.getName()
				+ " where siteId == " + siteId, 0, 1).isEmpty();
	}

	public Crawler_CrawlUrlTable findById(Long id) {
		return context.getDataSession().getById(Crawler_CrawlUrlTable.class, id);
	}

	/**
	 * Sets the status of the URL and returns it; null when there is no such URL.
	 */
	public Crawler_CrawlUrlTable updateStatusAndGet(Long id, Integer status) {
		Crawler_CrawlUrlTable url = findById(id);
		if (url == null) {
			return null;
		}
		url.setStatus(status);
		return update(url);
	}

	public Crawler_CrawlUrlTable update(Crawler_CrawlUrlTable url) {
		// Every update stamps updateDate, status changes included.
		url.setUpdateDate(new Date());
		return context.getDataSession().update(url);
	}

	public void updateStatus(Long id, Integer status) {
		updateStatusAndGet(id, status);
	}

	/**
	 * The site's URLs containing the text and of the block (each where given), by id; from the offset
	 * page, size of them where both are given.
	 */
	@SuppressWarnings("unchecked")
	public List<Crawler_CrawlUrlTable> queryPage(Long siteId, String url, String blockName, Integer page, Integer size) {
		List<Object> params = new ArrayList<Object>();
		String query = "select from " + where(siteId, url, blockName, params) + " order by id";
		if (page != null && size != null) {
			// A JDOQL range is from-inclusive and to-exclusive, so page is a row offset: page 20
			// with size 10 gives rows 21 to 30.
			query += " range " + page + "," + (page + size);
		}
		return context.getDataSession().query(query, params.toArray());
	}

	public Integer countUrls(Long siteId, String url, String blockName) {
		List<Object> params = new ArrayList<Object>();
		// Counts by loading every matching id.
		return context.getDataSession().query("select id from " + where(siteId, url, blockName, params), params.toArray()).size();
	}

	private static String where(Long siteId, String url, String blockName, List<Object> params) {
		// A null siteId is written as the literal null.
		String where = Crawler_CrawlUrlTable.class.getName() + " where siteId == " + siteId;
		// An empty text is treated like null and adds no filter.
		if (url != null && !url.isEmpty()) {
			where += " && url.indexOf(:url) >= 0";
			params.add(url);
		}
		if (blockName != null && !blockName.isEmpty()) {
			where += " && blockName == :block";
			params.add(blockName);
		}
		return where;
	}
}
