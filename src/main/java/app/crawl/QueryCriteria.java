package app.crawl;

import com.evsaro.crawler.model.Crawler_CrawlUrlTable;
import com.evsaro.crawler.model.Crawler_SiteTable;

import java.util.UUID;
import java.util.function.Consumer;

/**
 * Queued for a site ("siteId", optional "queueName" and "logSeq"): opens a crawl log and queues the
 * site's valid crawl URLs on the queue, else on the site's queue.
 */
public class QueryCriteria implements Consumer<ParamSet> {

	@Override
	public void accept(ParamSet params) {
		AppContext context = AppContextHolder.getInstance().getContext();
		Long siteId = Long.valueOf(params.get("siteId"));
		Crawler_SiteTable site = context.getSiteDao().findById(siteId);
		if (site == null) {
			throw new CrawlException(ErrorMessages.getMessage("site.not.found.id", siteId));
		}
		String queueName = params.get("queueName") == null ? site.getQueueName() : params.get("queueName");
		String logSeq = params.get("logSeq") == null ? UUID.randomUUID().toString() : params.get("logSeq");
		Long logId = context.getCrawlDataLogStore().createLog(siteId, site.getName(), queueName);
		for (Crawler_CrawlUrlTable url : context.getCrawlUrlDao().queryPage(siteId, null, null, null, null)) {
			if (!Boolean.TRUE.equals(url.getIsInvalid())) {
				context.getTaskConfig().getCrawlDataTask().queueCrawlUrl(siteId, url.getId(), url.getUrl(), url.getUrl(),
						false, false, logSeq, 1, queueName, logId, 0, 0);
			}
		}
	}
}
