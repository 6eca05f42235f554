/*
 * Handles one crawler callback sent as a string map: it parses the ids, status and optional flags,
 * clears the running mark of the original URL, then acts according to the status. When the
 * callback reports an error and the site has a URL check rule, updateErrorRecord counts the error
 * and writes its decisions into the shared processStatus map. Those flags decide whether the
 * result is pushed to the queue as a success or recorded as an error and returned. Success and
 * partial results go to the queue context, failures update statistics and the URL status, and data
 * results are saved by the data processor, with any next-page link queued. The method returns
 * "success" on every path, including exceptions, except when the data is a repeat.
 */
package app.crawl;

import com.evsaro.crawler.bean.DataBean;
import com.evsaro.crawler.model.Crawler_CrawlUrlTable;
import com.evsaro.crawler.model.Crawler_SiteTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public final class CrawlCallbackHandler implements CrawlCallback {
    
    /**
     * Supplies every logger, DAO, service and queue this handler uses; it is set once by the
     * constructor.
     */
    private AppContext context;
    public CrawlCallbackHandler(AppContext context) {
        this.context = context;
    }
    
    @Override
    public String handleCallback(Map<String, String> params, String logSeq) {
        String log;
        String logEnd;
        TaskLogger taskLogger = context.getTaskLogger();
        // A non-empty logSeq selects the callback logger instead of the task logger; every later
        // taskLogger.log call, including those in the catch block, writes to the one chosen here.
        if (StringUtils.isNotEmpty(logSeq)) taskLogger = context.getCallbackLogger();
        try {
            if (params == null) {
                // The exception is caught below, so a null map still returns "success" to the
                // caller after its message is logged under logSeq.
                throw new CrawlException(ErrorMessages.getMessage("site.crawl.data.notfound"));
            }
            
            // siteId, rulesVerId, originalUrlId, exceptionTimes and status are required: a missing
            // or non-numeric value throws NumberFormatException, which the catch block turns into
            // a logged "success".
            Long siteId = Long.parseLong(params.get("siteId"));
            Long rulesVerId = Long.parseLong(params.get("rulesVerId"));
            String crawlData = params.get("crawlData");
            String crawlUrl = params.get("crawlUrl");
            String nextLink = params.get("nextLink");
            String originalUrl = params.get("originalUrl");
            Long originalUrlId = Long.parseLong(params.get("originalUrlId"));
            // The optional keys fall back to defaults: isShareUrl false, isError false,
            // crawlDataLogId null, pageTimes 1 and isFirstReturn true.
            boolean isShareUrl = false;
            if (params.containsKey("isShareUrl")) {
                isShareUrl = Boolean.parseBoolean(params.get("isShareUrl"));
            }
            int exceptionTimes = Integer.parseInt(params.get("exceptionTimes"));
            Integer status = Integer.valueOf(params.get("status"));
            String errorLog = params.get("errorLog");
            boolean isError = false;
            if (params.containsKey("isError")) {
                isError = Boolean.parseBoolean(params.get("isError"));
            }
            Long crawlDataLogId =  null;
            String crawlDataLogIdStr = params.get("crawlDataLogId");
            if (crawlDataLogIdStr != null) {
                crawlDataLogId = Long.parseLong(crawlDataLogIdStr);
            }
            String pageTimesStr = params.get("pageTimes");
            Integer pageTimes = 1;
            // An empty pageTimes string counts as absent and leaves pageTimes at 1; a non-numeric
            // value still throws.
            if (pageTimesStr != null && !"".equals(pageTimesStr)) {
                pageTimes = Integer.valueOf(pageTimesStr);
            }
            
            boolean isFirstReturn = true;
            String isFirstReturnStr = params.get("isFirstReturn");
            // Boolean.parseBoolean is true only for "true" in any case, so any other value that is
            // present, such as "yes", sets isFirstReturn to false.
            if (isFirstReturnStr != null) {
                isFirstReturn = Boolean.parseBoolean(isFirstReturnStr);
            }
            //======================处理抓取数据=================
            context.getCacheStore().clearRunning(originalUrlId);
            // log text sent with the callback
            log = params.get("log");
            // Only the exact value "end" later makes the data branch write an "end" line when
            // there is no next page.
            logEnd = params.get("logEnd");
            AppLogger.info(log);
            
            String msg = "success";
            // The site is looked up after the running mark is cleared, so the mark is cleared even
            // when the site is missing and the method throws.
            Crawler_SiteTable site = context.getSiteDao().findById(siteId);
            if (site == null) throw new CrawlException(ErrorMessages.getMessage("site.not.found"));
            taskLogger.log(logSeq, log);
            // Defaults are update status yes, trigger exception no and save no; updateErrorRecord
            // overwrites them, and only the error and success/partial branches read them.
            Map<String, Object> processStatus = new HashMap<String, Object>();
            processStatus.put("IS_UPDATE_STATUS", true);
            processStatus.put("IS_TRIGGER_EXCEPTION", false);
            processStatus.put("IS_SAVE", false);
            
            CrawlUrlDao urlDao = context.getCrawlUrlDao();
            //********************************** Process URL error ******************************************//
            if (isError && site.getUrlCheckId() != null) {
                CheckRule rule = context.getCheckRuleDao().findCheckRule(site.getUrlCheckId());
                updateErrorRecord(processStatus, site, rule, isError, errorLog, originalUrlId,
                        crawlUrl, crawlData, crawlDataLogId);
                boolean triggerException = (Boolean)processStatus.get("IS_TRIGGER_EXCEPTION");
                // A triggering rule forces the status to success so the result goes through the
                // queue branch below; otherwise the error is recorded and the method returns
                // before any status branch.
                if (triggerException) {
                    status = CrawlStatus2.STATUS_SUCCESS;
                } else {
                    // record to exception queue
                    context.getDataProcessor().recordError(originalUrlId, null, crawlUrl, 
                            "ERROR_REPORT", site.getId(), 1, new Date(), crawlDataLogId, 
                            errorLog);
                    return msg;
                }
            }
            //*********************************** Process Data complete **********************************//
            if (status == CrawlStatus2.STATUS_SUCCESS || status == CrawlStatus2.STATUS_PARTIAL) {
                boolean isUpdateStatus = (Boolean)processStatus.get("IS_UPDATE_STATUS");
                boolean isSaveData = (Boolean)processStatus.get("IS_SAVE");
                // The task counts as a redirect whenever the crawled URL differs from the original
                // one; a null crawlUrl throws and ends in the catch block.
                boolean isRedirect = crawlUrl.equals(originalUrl) ? false : true;
                CrawlTaskBean task = new CrawlTaskBean(null, null, originalUrlId, 
                        originalUrl, crawlUrl, logSeq, pageTimes, isRedirect, crawlDataLogId, 0,
                        exceptionTimes, 0, null, null, isFirstReturn, null, 0, isShareUrl);
                // The error is recorded only when the push returns false and the check rule asked
                // to save; without error handling IS_SAVE stays false, so a failed push records
                // nothing.
                if (!context.getQueueContext().pushTask(
                        task, siteId, site.getQueueName(), status, isUpdateStatus) && isSaveData) {
                    context.getDataProcessor().recordError(originalUrlId, null, crawlUrl, 
                            "ERROR_REPORT", site.getId(), 1, new Date(), crawlDataLogId, 
                            errorLog);
                }
            }
            else if (status == CrawlStatus2.STATUS_FAILED) {
                if (crawlDataLogId != null) {
                    // The crawl data log id is passed as the statistic's remark.
                    context.getStatisticService().recordWithRemark(1, EntityType.SCHEDULE_URL_RULES_ERROR.name(), 
                            String.valueOf(crawlDataLogId));
                }
                //update crawl url status
                if (!isShareUrl) urlDao.updateStatus(originalUrlId, status);
            } 
            else if (status == CrawlStatus2.STATUS_DATA) {
                Crawler_CrawlUrlTable urlObj = null;
                // Shared URLs get no status update, so urlObj stays null when it is passed to
                // processData.
                if (!isShareUrl) urlObj = urlDao.updateStatusAndGet(originalUrlId, status);
                // Save data; a true result means the data was a repeat
                DataProcessor processor = context.getDataProcessor();
                // Empty crawl data skips processData and is handled like data that is not a
                // repeat: the next page is followed if there is one.
                if (crawlData == null || "".equals(crawlData) || !processor.processData(
                        site, urlObj, originalUrlId, originalUrl, crawlUrl, crawlData, status, 
                        pageTimes, rulesVerId, logSeq, crawlDataLogId, isFirstReturn)) {
                    if (nextLink != null && !"".equals(nextLink)) {
                        AppLogger.info("下一页:" + nextLink);
                        taskLogger.log(logSeq, ErrorMessages.getMessage("callback.fetch.nextPage"));
                        taskLogger.log(logSeq, nextLink);
                        // Pages are counted from 1, so after the first page the queued link
                        // carries page 2.
                        pageTimes = pageTimes + 1;
                        context.getTaskConfig().getCrawlDataTask().queueCrawlUrl(siteId, originalUrlId, 
                                originalUrl, nextLink, true, isShareUrl, logSeq, pageTimes, 
                                site.getQueueName(), crawlDataLogId, 0, 0);
                    } else {
                        if (logEnd != null && "end".equals(logEnd)) taskLogger.log(logSeq, "end");
                    }
                } else {
                    taskLogger.log(logSeq, ErrorMessages.getMessage("callback.data.repeat"));
                    taskLogger.log(logSeq, "end");
                    // This is the only return value other than "success".
                    return "NotAllowRepeatData";
                }
            }
        }
        catch(Exception e) {
            // Every exception, including parse errors and a missing site, is logged and closes the
            // task log with "end", yet the caller still receives "success".
            ErrorLogger.logError(e);
            taskLogger.log(logSeq, e.getMessage());
            taskLogger.log(logSeq, "end");
            return "success";
        }
        return "success";
    }
    
    /**
     * Raises the URL's error count and, once the count exceeds the rule's maximum, may report the
     * error and apply the rule's new status. On every call that does not throw, it saves the URL
     * row and copies the rule's trigger-exception and save flags into processStatus for
     * handleCallback.
     */
    private void updateErrorRecord(
            Map<String, Object> processStatus, 
            Crawler_SiteTable site, 
            CheckRule rule,
            boolean isError,
            String errorLog, 
            Long urlId, 
            String crawlUrl, 
            String crawlData,
            Long logId) {
        CrawlUrlDao urlDao = context.getCrawlUrlDao();
        Crawler_CrawlUrlTable obj = urlDao.findById(urlId);
        // A null count is read as 0, so the first error stores 1.
        Integer errorTimes = obj.getErrorTimes() == null ? 0 : obj.getErrorTimes();
        errorTimes = errorTimes + 1;
        String digest = DigestUtil.digest(errorLog);
        JsonUtil<List<List<DataBean>>> reader = new JsonUtil<List<List<DataBean>>>() {};
        List<List<DataBean>> dataList = null;
        // The crawl data is parsed as a list of rows, and only the first row is attached to the
        // report.
        if (crawlData != null && !"".equals(crawlData)) dataList = reader.fromJson(crawlData);
        // errorTimes is always at least 1 here, so only the maximum matters; with maxErrorTimes 3,
        // a count of 4 or more enters this branch.
        if (errorTimes > 0 && errorTimes > rule.getMaxErrorTimes()) {
            // report only when the error differs from the last reported one
            if (rule.isCheckDigest() && !digest.equals(obj.getCheckDigest())) {
                DeployInfo deploy = context.getDeployTableRepository().findRecordById(rule.getDeployId());
                List<DataBean> data = null;
                if (dataList != null && !dataList.isEmpty()) data = dataList.get(0);
                // With no parsed rows, the report carries only the ERROR_REPORT bean.
                if (data == null) data = new ArrayList<DataBean>();
                String errorInfo = "Check site: " + site.getName() + "\r\n"
                        + errorLog;
                DataBean bean = new DataBean();
                bean.setName("ERROR_REPORT");
                bean.setValue(errorInfo);
                data.add(bean);
                // When the rule updates the status, null is passed in place of the URL id.
                context.getServices().getErrorReporter().report(new ErrorReportBuilder(), context, 
                        rule.isUpdateStatus() ? null : obj.getId(), crawlUrl, data, deploy, null);
                // The digest is persisted by urlDao.update below, so the same error log is not
                // reported again until a different one has been stored.
                obj.setCheckDigest(digest);
            }
            if (rule.isUpdateStatus() && obj != null && rule.getNewStatus() != null) {
                obj.setStatus(rule.getNewStatus());
                // A new status of -44 sets the invalid flag; any other status clears it.
                if (obj.getStatus().intValue() == -44) {
                    obj.setIsInvalid(true);
                } else {
                    obj.setIsInvalid(false);
                }
                // Clearing IS_UPDATE_STATUS tells the queue push in handleCallback not to update
                // the status, so the status set by the rule is kept.
                processStatus.put("IS_UPDATE_STATUS", false);
            }
        }
        obj.setErrorTimes(errorTimes);
        urlDao.update(obj);
        // These two flags are copied on every call, whether or not the maximum was exceeded.
        processStatus.put("IS_TRIGGER_EXCEPTION", rule.isTriggerException());
        processStatus.put("IS_SAVE", rule.isSave());
    }
}
