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
        if (!site.isAuto()) {
            AppLogger.info(ErrorMessages.getMessage("site.auto.crawl.closed", new Object[]{site.getName()}));
            return;
        }
        AppLogger.info(ErrorMessages.getMessage("cron.crawl.site.start", new Object[]{site.getName()}));
        config.getQueueManager().getSiteQueue().enqueue(site.getId(), site.getQueueName(), null, userId);
    }

    @Override
    public String crawlPage(CrawlTaskBean task, Long userId, String error) {
        if (task.getDepth() == 0) {
            String context = this.config.getHost();
            String path = this.config.getPathPrefix();
            task.setRemoteUrl(HtmlUtil.resolveUrl(context, path + "/_ah/remote/" + "API111"));
            Crawler_SiteTable site = this.config.getSiteDao().findById(userId);
            if (site == null) throw new CrawlException(ErrorMessages.getMessage("site.not.found.id", userId));
            if (task.getLogsName() == null || "".equals(task.getLogsName()))
                throw new CrawlException(ErrorMessages.getMessage("crawldata.site.notfound.urls", site.getName()));
            task.setSiteId(site.getId());
            task.setCacheMd5Digest(site.getCacheMd5Digest());
            task.setSessionId(this.config.getServices().getSessionManager().openSession(site.getId(), site.getSessionMode()));
        }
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
            boolean flag = scheduleRetry(task, userId, error, CrawlStatus2.FETCH_FAILED, true);
            AppLogger.error("Spider '" + spiderId + "' fetch exception, isRetry=" + flag, e);
        }
        return "failure";
    }

    // Re-queues the page while retries remain, otherwise stores it as failed.
    @Override
    public boolean scheduleRetry(CrawlTaskBean pageTask, Long userId, String error, Integer spiderId, boolean reset) {
        String url = pageTask.getUrl();
        String md5 = pageTask.getMd5();
        Long logsId = pageTask.getLogsId();
        String phoneNumber = pageTask.getRefererUrl();
        String logsName = pageTask.getLogsName();
        String contentDigest = pageTask.getContentDigest();
        Integer dateFrom = pageTask.getDateFrom();
        Long codeNum = pageTask.getCodeNum();
        Integer dateTo = pageTask.getDateTo();
        Integer retryCount = pageTask.getRetryCount();
        int dateNow = pageTask.getDepth();
        String hostName = pageTask.getHostName();
        List paramsMap = pageTask.getParams();
        boolean isEncrypt = pageTask.isEncrypt();
        String type = pageTask.getType();
        Integer oldRetryCount = retryCount;
        retryCount = retryCount.intValue() + 1;
        boolean flag = false;
        if (retryCount.intValue() < config.getRetryCount()) {
            flag = true;
            config.getQueueManager().getPageQueue().addTask(userId, logsId, phoneNumber, logsName, true, pageTask.getPayload(), contentDigest, dateFrom, error, codeNum, dateTo, retryCount, url, md5, dateNow, hostName, paramsMap, isEncrypt, type);
        } else {
            config.getDataProcessor().recordError(logsId, phoneNumber, logsName, EntityType.SCHEDULE_URL_FETCH_EXCEPTION.name(), userId, 1, new Date(), codeNum, error);
            if (reset) this.config.getCrawlUrlDao().updateStatus(logsId, spiderId);
        }
        return flag;
    }

}
