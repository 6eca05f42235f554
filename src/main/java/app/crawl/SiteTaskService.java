/*
 * Site task operations that check their input and pass the work to the CrawlService taken from the
 * AppContext given to the constructor. Create and update both require a non-blank name that no
 * other site uses, then build a SiteForm from their arguments. Listing, fetching, deleting, cache
 * reset and the removal check hand their arguments straight to the service and return its result.
 * getContext gives the inherited session and permission helpers the same context.
 */
package app.crawl;

import java.io.Serializable;

public class SiteTaskService
extends BaseRuleService
implements Serializable {
    private static final long serialVersionUID = -4728409711880525205L;
    private AppContext context;

    public SiteTaskService(AppContext appContext) {
        this.context = appContext;
    }

    /**
     * Returns the JSON text that the site service produces for all sites.
     */
    public String query(Long sessionId) {
        return this.context.getSiteService().listSitesJson();
    }

    public String query(Long sessionId, Long id) {
        return this.context.getSiteService().getSiteJson(id);
    }

    /**
     * Returns the id that addSite gives for the new site.
     */
    public Long create(Long sessionId, String name, String desc, String remark,
                       Integer retryCount, String delay, String cron, String filterURL,
                       String extraHeaders, String username, String password, Integer threadCount,
                       String proxier, Integer timeout, String urlCharset, String method, String params,
                       Long taskId, Long categoryId, String taskReference, String memo,
                       Long parentId, Integer watchMode, Integer status, Long ownerId, Integer priority) {
        // A name that is only whitespace, such as "  ", trims to "" and is rejected just like
        // null.
        if (name == null || "".equals(name.trim())) {
            throw new CrawlException(ErrorMessages.getMessage("siteTask.name.null"));
        }
        CrawlService crawlService = this.context.getSiteService();
        // Null is passed as the id because the new site has none yet.
        if (crawlService.existsByName(null, name)) {
            throw new CrawlException(ErrorMessages.getMessage("isExist.name"));
        }
        // The arguments go into SiteForm in the same order as the parameters, with a null id first
        // and Boolean false inserted between parentId and watchMode.
        SiteForm crawlInput = new SiteForm(null, name, desc, remark,
                retryCount, delay, cron, filterURL,
                extraHeaders, username, password, threadCount,
                proxier, timeout, urlCharset, method, params,
                taskId, categoryId, taskReference, memo,
                parentId, Boolean.valueOf(false), watchMode, status, ownerId, priority);
        return crawlService.addSite(crawlInput);
    }

    /**
     * Applies the same name checks as create, then saves the changes through updateSite.
     */
    public Boolean update(Long sessionId, Long id, String name, String desc, String remark,
                          Integer retryCount, String delay, String cron, String filterURL,
                          String extraHeaders, String username, String password, Integer threadCount,
                          String proxier, Integer timeout, String urlCharset, String method, String params,
                          Long taskId, Long categoryId, String taskReference, String memo,
                          Long parentId, Integer watchMode, Integer status, Long ownerId, Integer priority) {
        if (name == null || "".equals(name.trim())) {
            throw new CrawlException(ErrorMessages.getMessage("siteTask.name.null"));
        }
        CrawlService crawlService = this.context.getSiteService();
        // Unlike create, the site's own id is passed along with the name.
        if (crawlService.existsByName(id, name)) {
            throw new CrawlException(ErrorMessages.getMessage("isExist.name"));
        }
        // The form matches the one in create but carries the id of the site being changed.
        SiteForm crawlInput = new SiteForm(id, name, desc, remark,
                retryCount, delay, cron, filterURL,
                extraHeaders, username, password, threadCount,
                proxier, timeout, urlCharset, method, params,
                taskId, categoryId, taskReference, memo,
                parentId, Boolean.valueOf(false), watchMode, status, ownerId, priority);
        return crawlService.updateSite(crawlInput);
    }

    public Boolean remove(Long sessionId, Long id) {
        // Deletion goes through deleteSite, while resetCache below calls removeSite; these are
        // separate service calls.
        return this.context.getSiteService().deleteSite(id);
    }

    public Boolean resetCache(Long sessionId, Long id) {
        return this.context.getSiteService().removeSite(id);
    }

    /**
     * Returns the string that checkSiteRemovable gives for the site.
     */
    public String removeCheck(Long sessionId, Long id) {
        return this.context.getSiteService().checkSiteRemovable(id);
    }

    /**
     * Gives BaseRuleService the context passed to the constructor.
     */
    @Override
    protected AppContext getContext() {
        return this.context;
    }
}
