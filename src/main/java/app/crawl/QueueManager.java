package app.crawl;

import com.evsaro.crawler.bean.CrawlRule;
import com.evsaro.crawler.model.Crawler_SiteTable;

import java.util.List;

/**
 * The site queue (site crawls, run by the QueueContext off the caller's thread) and the page queue
 * (page tasks, pushed into the task queue of their site's queue).
 */
public class QueueManager {

	private final AppContext context;

	private final SiteQueue siteQueue = new SiteQueue();

	private final PageQueue pageQueue = new PageQueue();

	public QueueManager(AppContext context) {
		this.context = context;
	}

	public SiteQueue getSiteQueue() {
		return siteQueue;
	}

	public PageQueue getPageQueue() {
		return pageQueue;
	}

	public class SiteQueue {

		/**
		 * Queues the crawl of the site's URLs on the queue (else the site's queue).
		 */
		public void enqueue(Long siteId, String queueName, String logSeq, Long userId) {
			ParamSet params = new ParamSet();
			params.put("siteId", String.valueOf(siteId));
			params.put("queueName", queueName);
			params.put("logSeq", logSeq);
			params.setTask(new QueryCriteria());
			context.getQueueContext().enqueue(params);
		}
	}

	public class PageQueue {

		public void addTask(Long siteId, Long originalUrlId, String originalUrl, String crawlUrl, boolean isNextLink,
				int payload, String logSeq, Integer pageTimes, String error, Long crawlDataLogId, Integer startPosition,
				Integer exceptionTimes, String readInfoUrl, String readInfoDigest, int spiderDepth, String crawlCacheKey,
				List<List<CrawlRule>> ruleList, boolean isFirstReturn, String spiderKey) {
			AppLogger.info("Page " + crawlUrl + " queued again (" + exceptionTimes + "): " + error);
			Crawler_SiteTable site = context.getSiteDao().findById(siteId);
			context.getQueueContext().pushTask(new CrawlTaskBean(readInfoUrl, readInfoDigest, originalUrlId, originalUrl,
					crawlUrl, logSeq, pageTimes, isNextLink, crawlDataLogId, startPosition, exceptionTimes, spiderDepth,
					crawlCacheKey, ruleList, isFirstReturn, spiderKey, payload, false), siteId,
					site == null ? null : site.getQueueName());
		}
	}
}
