/*
 * Serves deploy configuration by passing calls to the deploy table repository and the crawl log
 * DAO. Lookups turn the rows into JSON through a GsonBuilderHelper. Add and update copy every
 * DeployInfo2 field into a new Crawler_DeployTable, with null in the fifth constructor argument.
 * Update then copies the stored deployed data id onto the new object before saving it. Removal,
 * status changes and crawl log queries pass their arguments straight through and return the result
 * unchanged.
 */
package app.crawl;

import com.evsaro.crawler.model.Crawler_DeployTable;

import java.util.List;

public final class DeployHandler implements DataDeployService {
    
    private AppContext context;
    
    public DeployHandler(AppContext context) {
        this.context = context;
    }
    
    @Override
    public String findDeployJson(Long siteId) {
        List<Crawler_DeployTable> deploys = context.getDeployTableRepository().findBySiteId(siteId);
        GsonBuilderHelper builder = new GsonBuilderHelper();
        builder.create();
        return JsonUtil.toJson(deploys, builder);
    }
    
    @Override
    public String listDeployJson() {
        List<Crawler_DeployTable> items = context.getDeployTableRepository().findAll();
        GsonBuilderHelper builder = new GsonBuilderHelper();
        builder.create();
        return JsonUtil.toJson(items, builder);
    }
    
    @Override
    public Long addDeploy(DeployInfo2 info) {
        // The constructor's fifth argument is null, and the id returned by insertAndGetId is
        // passed back to the caller.
        Crawler_DeployTable deploy = new Crawler_DeployTable(info.getId(), info.getSiteName(), info.getSiteId(), 
                info.getRuleId(), null, info.getCreateTime(), info.getUpdateTime(), info.getStatus(), 
                info.getDeployer(), info.getVersion(), info.getRemark(), info.getLogPath(), info.getDeployPath(), 
                info.getTaskType(), info.getCron(), info.isEnabled(), info.getQueueName(), info.getRetryTimes(),
                info.getTimeout(), info.getCharset(), info.getProxy(), info.getHeaders(), info.getCookie(), 
                info.getUserAgent(), info.getExtra());
        return context.getDeployTableRepository().insertAndGetId(deploy);
    }

    @Override
    public boolean updateDeploy(DeployInfo2 info) {
        Crawler_DeployTable deploy = new Crawler_DeployTable(info.getId(), info.getSiteName(), info.getSiteId(), 
                info.getRuleId(), null, info.getCreateTime(), info.getUpdateTime(), info.getStatus(), 
                info.getDeployer(), info.getVersion(), info.getRemark(), info.getLogPath(), info.getDeployPath(), 
                info.getTaskType(), info.getCron(), info.isEnabled(), info.getQueueName(), info.getRetryTimes(),
                info.getTimeout(), info.getCharset(), info.getProxy(), info.getHeaders(), info.getCookie(), 
                info.getUserAgent(), info.getExtra());
        // the rows the deploy received stay received
        deploy.setDeployedDataId(context.getDeployTableRepository().findById(info.getId()).getDeployedDataId());
        return context.getDeployTableRepository().updateRecord(deploy);
    }
    
    @Override
    public boolean removeDeploy(Long id) {
        return context.getDeployTableRepository().deleteById(id);
    }
    
    @Override
    public String queryCrawlLog(Long siteId, Long urlId) {
        return context.getCrawlLogDao().queryCrawlData(siteId, urlId);
    }
    
    @Override
    public boolean updateDeployStatus(Long id, Long siteId, String status) {
        // The status string is passed as is, and the change is scoped by both the deploy id and
        // the site id.
        return context.getDeployTableRepository().updateStatus(id, siteId, status);
    }
    
}
