/*
 * Validates and forwards crawl rule operations to the RuleBean, fetched from the services context
 * on each call. Queries, deletes and rule tests pass straight through to it. Create and update
 * reject a blank name, reject a name already present under the same parent, and force any status
 * other than ACTIVE to INACTIVE before building a RuleEntity.
 */
package app.crawl;

import java.io.Serializable;

public class CrawlRuleService extends BaseRuleService implements Serializable {

    private static final long serialVersionUID = 7072083954106483420L;
    
    private AppContext services;
    
    public CrawlRuleService(AppContext services) {
        this.services = services;
    }

	public String query(Long siteId, Long ruleId) {
		return services.getRuleHandler().getRuleBean().findById(ruleId);
	}
	
	public String query(Long siteId) {
		return services.getRuleHandler().getRuleBean().findAll();
	}

	public Boolean remove(Long siteId, Long ruleId, Long id) {
		return services.getRuleHandler().getRuleBean().deleteById(id);
	}

    public Long create(Long siteId, String ruleType, String expression, String remark, Long parentId, String name,
            String host, Long ruleId, Long sampleUrlId, String path, Long sortNum, String sample, Long groupId,
            String network, String scope, String status, String description, Long creatorId, String createTime,
            String creatorName, Long updatorId, String updateTime, String updatorName, Integer serialVersion){
		
		// A name that is null or only whitespace, such as "  ", fails before any lookup is made.
		if (name == null || "".equals(name.trim())) {
			throw new CrawlException(ErrorMessages.getMessage("name.null"));
		}
		
		RuleBean ruleBean = services.getRuleHandler().getRuleBean();
		// Create passes a null id to the existence check, while update passes the rule's own id; a
		// clash throws with the isExist.name message.
		if (ruleBean.isExist(parentId, null, name)) {
			throw new CrawlException(ErrorMessages.getMessage("isExist.name"));
		}
		
		// Only an exact match on ACTIVE's name stays as given; null, "active" or any other value
		// becomes INACTIVE.
		if (!SiteStatus.ACTIVE.name().equals(status)) {
			status = SiteStatus.INACTIVE.name();
		}
		
		// The entity is built with a null id, and whatever id add returns is handed back to the
		// caller.
		return ruleBean.add(new RuleEntity(null, ruleType, expression, remark, parentId, name, host, ruleId, sampleUrlId, path, sortNum, sample, groupId, description, network, scope, status, creatorId, createTime, creatorName, updatorId, updateTime, updatorName, serialVersion));
	}

    public Boolean update(Long siteId, Long id, String ruleType, String expression, String remark, Long parentId, String name,
            String host, Long ruleId, Long sampleUrlId, String path, Long sortNum, String sample, Long groupId,
            String network, String scope, String status, String description, Long creatorId, String createTime,
            String creatorName, Long updatorId, String updateTime, String updatorName, Integer serialVersion){
		
		if (name == null || "".equals(name.trim())) {
			throw new CrawlException(ErrorMessages.getMessage("name.null"));
		}
		
		RuleBean ruleBean = services.getRuleHandler().getRuleBean();
		// Same checks as create, except that the rule's own id goes to the existence check.
		if (ruleBean.isExist(parentId, id, name)) {
			throw new CrawlException(ErrorMessages.getMessage("isExist.name"));
		}
		
		if (!SiteStatus.ACTIVE.name().equals(status)) {
			status = SiteStatus.INACTIVE.name();
		}
		
		// The entity keeps the given id, and the result reported by the rule bean's update is
		// returned unchanged.
		return ruleBean.update(new RuleEntity(id, ruleType, expression, remark, parentId, name, host, ruleId, sampleUrlId, path, sortNum, sample, groupId, description, network, scope, status, creatorId, createTime, creatorName, updatorId, updateTime, updatorName, serialVersion));
	}

	public String test(Long siteId, Long sampleUrlId, Long id) {
		return services.getRuleHandler().getRuleBean().testRule(sampleUrlId, id);
	}

	@Override
	protected AppContext getContext() {
		return services;
	}
}
