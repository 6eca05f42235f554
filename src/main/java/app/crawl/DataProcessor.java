package app.crawl;

import com.evsaro.common.datastore.Text;
import com.evsaro.crawler.bean.DataBean;
import com.evsaro.crawler.model.Crawler_CrawlDataTable;
import com.evsaro.crawler.model.Crawler_CrawlUrlTable;
import com.evsaro.crawler.model.Crawler_SiteTable;

import java.util.Date;
import java.util.List;

/**
 * Saves the data a spider returns for a crawl URL and records the URLs that failed.
 */
public class DataProcessor {

	private final AppContext context;

	public DataProcessor(AppContext context) {
		this.context = context;
	}

	/**
	 * Saves each row of the data (JSON rows of fields) for the URL, counts them for the crawl log and
	 * delivers them to the site's deploys.
	 * The first page's data is a repeat when its digest is the one the URL last had: then nothing is
	 * saved and the answer is true.
	 */
	public boolean processData(Crawler_SiteTable site, Crawler_CrawlUrlTable url, Long urlId, String originalUrl,
			String crawlUrl, String crawlData, Integer status, Integer pageTimes, Long rulesVerId, String logSeq,
			Long logId, boolean isFirstReturn) {
		if (url != null && isFirstReturn) {
			String digest = DigestUtil.digest(crawlData);
			if (digest.equals(url.getNewMd5Digest())) {
				return true;
			}
			url.setOldMd5Digest(url.getNewMd5Digest());
			url.setNewMd5Digest(digest);
			url.setMd5DigestUpdateCount(url.getMd5DigestUpdateCount() == null ? 1 : url.getMd5DigestUpdateCount() + 1);
			url.setMd5DigestUpdateDate(new Date());
			context.getCrawlUrlDao().update(url);
		}
		List<List<DataBean>> rows = new JsonUtil<List<List<DataBean>>>() {}.fromJson(crawlData);
		for (List<DataBean> row : rows) {
			Crawler_CrawlDataTable data = new Crawler_CrawlDataTable();
			data.setSiteId(site.getId());
			data.setCrawlUrlId(urlId);
			data.setUrl(crawlUrl);
			data.setData(new Text(JsonUtil.toJson(row)));
			data.setCreateDate(new Date());
			data.setCrawlDataLogId(logId);
			context.getDataSession().save(data);
		}
		context.getQueueMonitor().updateCount(rows.size(), EntityType.SCHEDULE_DATA_COUNT.name(), logId);
		context.getTaskConfig().getDeployTask().deliver(site.getId());
		return false;
	}

	/**
	 * Records a URL that failed (of the kind type): logged, and counted as URL exceptions of the crawl log.
	 */
	public void recordError(Long urlId, String originalUrl, String crawlUrl, String type, Long siteId, int count,
			Date date, Long logId, String errorLog) {
		AppLogger.warn(type + " of site " + siteId + ", URL " + urlId + " " + crawlUrl + " at " + date + ": " + errorLog);
		context.getQueueMonitor().updateCount(count, EntityType.SCHEDULE_URL_FETCH_EXCEPTION.name(), logId);
	}
}
