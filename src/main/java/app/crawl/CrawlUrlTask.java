/*
 * Queues URLs for data crawling in two stages. enqueueCrawlTask, or queueCrawlUrl with defaults,
 * packs the crawl settings into a string map, raises the queue-in counters and submits a
 * CRAWL_DATA request to the task queue. execute reads the same keys back, validates them, records
 * running state and pushes a CrawlTaskBean onto the crawl queue for the site. Depth 0 marks a new
 * crawl, and only then are per-schedule counters and cached state, keyed by crawlDataLogId and
 * originalUrlId, kept.
 */
package app.crawl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import com.evsaro.crawler.bean.CrawlRule;

/**
 * 采集URL任务
 */
public final class CrawlUrlTask extends BaseTask {
    
    private AppContext services;
    
    public CrawlUrlTask(AppContext services) {
        this.services = services;
    }
    
    @Override
    public void execute(CrawlEvent event) {

        // Every value arrives as a string in the params map; keys that enqueueCrawlTask left out
        // because they were null come back as null here.
        CrawlRequest request = (CrawlRequest) event;
        Map<String, String> map = request.getParams();
        
        String siteIdStr = (String) map.get("siteId");
        String crawlUrl = (String) map.get("crawlUrl");
        String originalUrl = (String) map.get("originalUrl");
        String logSeq = (String) map.get("logSeq");
        String readInfoDigest = (String) map.get("readInfoDigest");
        String readInfoUrl = (String) map.get("readInfoUrl");
        String originalUrlIdStr = (String) map.get("originalUrlId");
        String isNextLinkStr = (String) map.get("isNextLink");
        String isShareUrlStr = (String) map.get("isShareUrl");
        String pageTimesStr = (String) map.get("pageTimes");
        String queueName = (String) map.get("queueName");
        String crawlCacheKey = (String) map.get("crawlCacheKey");
        String crawlDataLogIdStr = (String) map.get("crawlDataLogId");
        // Boolean.parseBoolean treats null and anything other than a case-insensitive "true" as
        // false, so missing flags read as false.
        boolean isFirstReturn = Boolean.parseBoolean((String) map.get("isFirstReturn"));
        List<List<CrawlRule>> ruleList = request.getRuleList();

        Long crawlDataLogId = null;
        if (StringUtils.isNotEmpty(crawlDataLogIdStr)) {
            crawlDataLogId = Long.parseLong(crawlDataLogIdStr);
        }
        
        String spiderKey = (String) map.get("spiderKey");
        
        String startPositionStr = (String) map.get("startPosition");
        Integer startPosition = null;
        if (StringUtils.isNotEmpty(startPositionStr)) {
            startPosition = Integer.valueOf(startPositionStr);
        }
        // exceptionTimes and spiderDepth have no null check; enqueueCrawlTask always writes both,
        // and a request without them fails here with NumberFormatException.
        int exceptionTimes = Integer.parseInt((String) map.get("exceptionTimes"));
        int spiderDepth = Integer.parseInt((String) map.get("spiderDepth"));
        // Defaults to 0 when absent, so a new crawl without an original URL id has its cached
        // values stored under the key "0".
        Long originalUrlId = 0L;
        if (StringUtils.isNotEmpty(originalUrlIdStr)) {
            originalUrlId = Long.parseLong(originalUrlIdStr);
        }
        Long siteId = null;
        if(StringUtils.isNotEmpty(siteIdStr)){
            siteId = Long.parseLong(siteIdStr);
        }
        boolean isNextLink = Boolean.parseBoolean(isNextLinkStr);
        boolean isShareUrl = Boolean.parseBoolean(isShareUrlStr);
        // 分页时页码
        Integer pageTimes = 1;
        // The page number defaults to 1 when the key is missing or empty.
        if (pageTimesStr != null && !"".equals(pageTimesStr)) {
            pageTimes = Integer.valueOf(pageTimesStr);
        }
        
        services.getCrawlLogger().logStart("DEFAULT_LOGS_SEQ", crawlUrl, CrawlType.DATA_CRAWL);
        
        // 是否新采集
        if (spiderDepth == 0) {
            // A new crawl needs a siteId that names an existing site; each failure below logs a
            // FAILURE status and throws, and since this is outside the try no counters change.
            if (siteId == null) {
                String message = services.getCrawlLogger().getMessage("crawldata.site.invalid");
                services.getCrawlLogger().logStatus("DEFAULT_LOGS_SEQ", crawlUrl, CrawlType.DATA_CRAWL,
                        CrawlStatus.FAILURE, message);
                throw new CrawlException(ErrorMessages.getMessage("crawldata.site.invalid"));
            }

            if (services.getSiteDao().findById(siteId) == null) {
                String message = services.getCrawlLogger().getMessage("site.not.found.id", siteId);
                services.getCrawlLogger().logStatus("DEFAULT_LOGS_SEQ", crawlUrl, CrawlType.DATA_CRAWL,
                        CrawlStatus.FAILURE, message);
                throw new CrawlException(ErrorMessages.getMessage("site.not.found.id", siteId));
            }
        } else {
            // Deeper crawls instead need at least one of readInfoUrl and readInfoDigest, and
            // either one alone is enough.
            if (readInfoUrl == null && readInfoDigest == null) {
                String message = services.getCrawlLogger().getMessage("common.param.error", "readInfoUrl");
                services.getCrawlLogger().logStatus("DEFAULT_LOGS_SEQ", crawlUrl, CrawlType.DATA_CRAWL,
                        CrawlStatus.FAILURE, message);
                throw new CrawlException(ErrorMessages.getMessage("common.param.error", "readInfoUrl"));
            }
        }
        QueueMonitor queueMonitor = services.getQueueMonitor();
        try {
            if (spiderDepth == 0) {
                // Marks the schedule as running; the finally block lowers this count again when
                // crawlDataLogId is set.
                queueMonitor.updateCount(1, EntityType.SCHEDULE_URL_QUEUE_RUNNING.name(), crawlDataLogId);

                // Snapshot of the new crawl, current time first, stored in the cache store under
                // the original URL id.
                Object[] values = { System.currentTimeMillis(), crawlUrl, crawlDataLogId, isNextLink, queueName,
                        pageTimes, logSeq, isShareUrl };
                services.getCacheStore().putValues(originalUrlId.toString(), values);
            }
            
            // Every parsed setting goes into the task bean, which is pushed to the crawl queue
            // under this site and queue name.
            CrawlTaskBean task = new CrawlTaskBean(readInfoUrl, readInfoDigest, originalUrlId, originalUrl, crawlUrl,
                    logSeq, pageTimes, isNextLink, crawlDataLogId, startPosition, exceptionTimes, spiderDepth,
                    crawlCacheKey, ruleList, isFirstReturn, spiderKey, 0, isShareUrl);

            getCrawlQueue().pushTask(task, siteId, queueName);
        } catch (Exception e) {
            // Only new crawls count a rules error; the exception is logged as a FAILURE and
            // rethrown as a CrawlException with the same message once the finally block has run.
            if (spiderDepth == 0) queueMonitor.updateCount(1, EntityType.SCHEDULE_URL_RULES_ERROR.name(), crawlDataLogId);
            services.getCrawlLogger().logStatus("DEFAULT_LOGS_SEQ", crawlUrl, CrawlType.DATA_CRAWL,
                    CrawlStatus.FAILURE, e.getMessage());
            throw new CrawlException(e.getMessage());
        } finally {
            // Runs on success and failure alike once the try is entered: the site's daily
            // out-count rises by one, and a new crawl with a log id moves from running to out and
            // has its running state cleared.
            queueMonitor.updateDayCount(1, EntityType.DAY_URL_QUEUE_OUT.name(), siteId);
            if (spiderDepth == 0 && crawlDataLogId != null) {
                queueMonitor.updateCount(-1, EntityType.SCHEDULE_URL_QUEUE_RUNNING.name(), crawlDataLogId);
                queueMonitor.updateCount(1, EntityType.SCHEDULE_URL_QUEUE_OUT.name(), crawlDataLogId);

                services.getCacheStore().clearRunning(crawlDataLogId);
            }
        }
    }
    
    /**
     * 使用默认参数将采集URL加入队列
     * 
     * @param siteId siteId
     * @param originalUrlId originalUrlId
     * @param originalUrl url
     * @param crawlUrl real url
     * @param isNextLink isNextLink
     * @param isShareUrl isShareUrl
     * @param logSeq log sequences
     * @param pageTimes page index
     * @param queueName which queue
     * @param crawlDataLogId crawlDataLogId
     * @param startPosition startPosition
     * @param exceptionTimes 异常次数
     */
    public void queueCrawlUrl(Long siteId, Long originalUrlId, String originalUrl, String crawlUrl, boolean isNextLink,
            boolean isShareUrl, String logSeq, Integer pageTimes, String queueName, Long crawlDataLogId, int startPosition,
            int exceptionTimes) {
        
        // Fills defaults for a first-level crawl: depth 0, no read info, cache key or rules,
        // isFirstReturn true, and the spider key from the system.property.id setting. With depth
        // 0, execute will require a valid siteId.
        enqueueCrawlTask(siteId, originalUrlId, originalUrl, crawlUrl, isNextLink, isShareUrl, logSeq, pageTimes,
                queueName, crawlDataLogId, startPosition, exceptionTimes, null, null, 0, null, null, true,
                services.getSystemConfig().getProperty("system.property.id"));
        
    }
    
    /**
     * 采集URL的入口
     * 
     * @param siteId siteId
     * @param originalUrlId originalUrlId
     * @param originalUrl url
     * @param crawlUrl real url
     * @param isNextLink isNextLink
     * @param isShareUrl isShareUrl
     * @param logSeq log sequences
     * @param pageTimes page index
     * @param queueName which queue
     * @param crawlDataLogId crawlDataLogId
     * @param startPosition startPosition
     * @param exceptionTimes 异常次数
     * @param readInfoDigest readInfoDigest
     * @param readInfoUrl readInfoUrl
     * @param spiderDepth spiderDepth
     * @param crawlCacheKey crawlCacheKey
     * @param ruleList ruleList
     * @param isFirstReturn isFirstReturn
     * @param spiderKey spiderKey
     */
    public void enqueueCrawlTask(Long siteId, Long originalUrlId, String originalUrl, String crawlUrl,
            boolean isNextLink, boolean isShareUrl, String logSeq, Integer pageTimes, String queueName,
            Long crawlDataLogId, int startPosition, int exceptionTimes, String readInfoDigest, String readInfoUrl,
            int spiderDepth, String crawlCacheKey, List<List<CrawlRule>> ruleList, boolean isFirstReturn,
            String spiderKey) {

        // Null arguments are left out of the map rather than stored, so execute falls back to its
        // defaults for them, while the int and boolean values are always written.
        Map<String, String> map = new HashMap<String, String>();
        if (siteId != null) {
            map.put("siteId", String.valueOf(siteId));
        }
        if (crawlUrl != null) {
            map.put("crawlUrl", crawlUrl);
        }
        if (crawlCacheKey != null) {
            map.put("crawlCacheKey", crawlCacheKey);
        }
        if (originalUrl != null) {
            map.put("originalUrl", originalUrl);
        }
        if (logSeq != null) {
            map.put("logSeq", logSeq);
        }
        if (crawlDataLogId != null) {
            map.put("crawlDataLogId", String.valueOf(crawlDataLogId));
        }
        if (pageTimes != null) {
            map.put("pageTimes", String.valueOf(pageTimes));
        }
        if (readInfoDigest != null) {
            map.put("readInfoDigest", readInfoDigest);
        }
        if (readInfoUrl != null) {
            map.put("readInfoUrl", readInfoUrl);
        }
        if (spiderKey != null) {
            map.put("spiderKey", spiderKey);
        }
        
        map.put("startPosition", String.valueOf(startPosition));
        map.put("exceptionTimes", String.valueOf(exceptionTimes));
        map.put("spiderDepth", String.valueOf(spiderDepth));
        map.put("isFirstReturn", String.valueOf(isFirstReturn));

        // A null or empty queue name is replaced by the configured default, so the map always
        // carries queueName; for example "" becomes the system config's queue name.
        if (queueName == null || queueName.isEmpty()) {
            queueName = services.getSystemConfig().getQueueName();
        }
        
        map.put("queueName", queueName);
        
        if (originalUrlId != null) {
            map.put("originalUrlId", String.valueOf(originalUrlId));
        }
        
        // The daily in-count rises on every call; the schedule in-count rises only for a depth-0
        // crawl that has a log id.
        services.getQueueMonitor().updateDayCount(1, EntityType.DAY_URL_QUEUE_IN.name(), siteId);

        Long scheduleId = null;
        // Otherwise scheduleId stays null: depth 2 with crawlDataLogId 15 leaves the request
        // without a schedule id and the schedule counter unchanged.
        if (crawlDataLogId != null && spiderDepth == 0) {
            services.getQueueMonitor().updateCount(1, EntityType.SCHEDULE_URL_QUEUE_IN.name(), crawlDataLogId);
            scheduleId = crawlDataLogId;
        }

        map.put("isNextLink", String.valueOf(isNextLink));
        map.put("isShareUrl", String.valueOf(isShareUrl));
        
        CrawlRequest request = CrawlRequest.builder().setKind(CrawlKind.CRAWL_DATA).setLogSeq(queueName).setParams(map)
                .setRuleList(ruleList).setScheduleId(scheduleId).build();

        services.getTaskQueueAdapter().getTaskQueue().submit(request);

    }
    
    /**
     * Same task queue that enqueueCrawlTask submits its requests to directly.
     */
    @Override
    protected QueueContext getCrawlQueue() {
        return services.getTaskQueueAdapter().getTaskQueue();
    }

}
