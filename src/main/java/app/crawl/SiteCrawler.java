/*
 * Starts crawls for sites and fetches single pages with pooled spiders. A site crawl only enqueues
 * the site. A page crawl prepares depth-0 tasks from the site record, fetches through a spider
 * chosen by task type and logs the outcome. On a fetch failure it hands the task to scheduleRetry,
 * which either re-queues it or records the error.
 */
package app.crawl;

import com.evsaro.crawler.model.Crawler_SiteTable;

import java.util.Date;
import java.util.List;

public final class SiteCrawler implements SiteCrawlerApi {

    private AppContext config;

    public SiteCrawler(AppContext config) {
        this.config = config;
    }

    @Override
    public void crawlSite(Crawler_SiteTable site, Long userId) {
        // Sites with auto crawling switched off are logged and skipped, and nothing is enqueued.
        if (!site.isAuto()) {
            AppLogger.info(ErrorMessages.getMessage("site.auto.crawl.closed", new Object[]{site.getName()}));
            return;
        }
        AppLogger.info(ErrorMessages.getMessage("cron.crawl.site.start", new Object[]{site.getName()}));
        config.getQueueManager().getSiteQueue().enqueue(site.getId(), site.getQueueName(), null, userId);
    }

    @Override
    public String crawlPage(CrawlTaskBean task, Long siteId, String error) {
        // Only depth-0 tasks are prepared here, getting the remote URL, the site's id and digest
        // setting, and a newly opened session. Deeper tasks skip this step and keep whatever these
        // fields already hold.
        if (task.getDepth() == 0) {
            String host = this.config.getHost();
            String path = this.config.getPathPrefix();
            task.setRemoteUrl(HtmlUtil.resolveUrl(host, path + "/_ah/remote/" + "API111"));
            Crawler_SiteTable site = this.config.getSiteDao().findById(siteId);
            // These checks throw outside the try block, so a missing site or an empty logs name
            // reaches the caller as an exception instead of returning failure or triggering a
            // retry.
            if (site == null) throw new CrawlException(ErrorMessages.getMessage("site.not.found.id", siteId));
            if (task.getLogsName() == null || "".equals(task.getLogsName()))
                throw new CrawlException(ErrorMessages.getMessage("crawldata.site.notfound.urls", site.getName()));
            task.setSiteId(site.getId());
            task.setCacheMd5Digest(site.getCacheMd5Digest());
            task.setSessionId(this.config.getServices().getSessionManager().openSession(site.getId(), site.getSessionMode()));
        }
        // The spider is obtained before the try, so an exception from the pool also escapes
        // without a retry.
        HttpClient2 spider = this.config.getSpiderPool().getSpider(task.getType());
        String spiderId = spider.getName();
        try {
            spider.fetch(task);
            this.config.getCrawlLogger().logStatus("DEFAULT_LOGS_SEQ", task.getLogsName(), CrawlType.DATA_CRAWL, CrawlStatus.SUCCESS, spiderId);
            return "success";
        } catch (Exception e) {
            String errMsg = e.getMessage();
            this.config.getSpiderPool().reportFailure(spider, errMsg);
            this.config.getCrawlLogger().logStatus("DEFAULT_LOGS_SEQ", task.getLogsName(), CrawlType.DATA_CRAWL, CrawlStatus.FAILURE, errMsg);
            // reset is passed as true, so once retries run out the crawl URL status is also set to
            // FETCH_FAILED.
            boolean flag = scheduleRetry(task, siteId, error, CrawlStatus2.FETCH_FAILED, true);
            AppLogger.error("Spider '" + spiderId + "' fetch exception, isRetry=" + flag, e);
        }
        return "failure";
    }

    // Re-queues the page while retries remain, otherwise stores it as failed.
    @Override
    public boolean scheduleRetry(CrawlTaskBean pageTask, Long siteId, String error, Integer urlStatus, boolean reset) {
        String readInfoUrl = pageTask.getUrl();
        String readInfoDigest = pageTask.getMd5();
        Long originalUrlId = pageTask.getLogsId();
        String originalUrl = pageTask.getRefererUrl();
        String crawlUrl = pageTask.getLogsName();
        String logSeq = pageTask.getContentDigest();
        Integer pageTimes = pageTask.getDateFrom();
        Long crawlDataLogId = pageTask.getCodeNum();
        Integer startPosition = pageTask.getDateTo();
        Integer retryCount = pageTask.getRetryCount();
        int spiderDepth = pageTask.getDepth();
        String crawlCacheKey = pageTask.getHostName();
        List ruleList = pageTask.getParams();
        boolean isFirstReturn = pageTask.isEncrypt();
        String spiderKey = pageTask.getType();
        // retryCount must be non-null. Example: with config.getRetryCount() of 3, a task arriving
        // with 1 becomes 2 and is re-queued, while one arriving with 2 becomes 3, fails the check
        // and is recorded as an error.
        retryCount = retryCount.intValue() + 1;
        boolean flag = false;
        if (retryCount.intValue() < config.getRetryCount()) {
            flag = true;
            // The incremented count travels with the re-queued task, so each failed attempt moves
            // it one step closer to the limit. The other arguments are the task's own fields,
            // passed by position.
            config.getQueueManager().getPageQueue().addTask(siteId, originalUrlId, originalUrl, crawlUrl, true, pageTask.getPayload(), logSeq, pageTimes, error, crawlDataLogId, startPosition, retryCount, readInfoUrl, readInfoDigest, spiderDepth, crawlCacheKey, ruleList, isFirstReturn, spiderKey);
        } else {
            config.getDataProcessor().recordError(originalUrlId, originalUrl, crawlUrl, EntityType.SCHEDULE_URL_FETCH_EXCEPTION.name(), siteId, 1, new Date(), crawlDataLogId, error);
            if (reset) this.config.getCrawlUrlDao().updateStatus(originalUrlId, urlStatus);
        }
        return flag;
    }

}
