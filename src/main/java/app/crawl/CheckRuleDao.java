package app.crawl;

import com.evsaro.crawler.model.Crawler_DeployTable;

/**
 * The check rules: a site's URL check is a deploy whose condition rules hold the rule as JSON
 * (maxErrorTimes, checkDigest, triggerException, save) and whose URL status settings give the status
 * to set.
 */
public class CheckRuleDao {

	private final AppContext context;

	public CheckRuleDao(AppContext context) {
		this.context = context;
	}

	public CheckRule findCheckRule(Long id) {
		Crawler_DeployTable deploy = context.getDeployTableRepository().findById(id);
		if (deploy == null) {
			return null;
		}
		CheckRule rule = deploy.getConditionRules() == null ? new CheckRule()
				: new JsonUtil<CheckRule>() {}.fromJson(deploy.getConditionRules());
		rule.setDeployId(deploy.getId());
		rule.setUpdateStatus(Boolean.TRUE.equals(deploy.getIsUpdateUrlStatus()));
		rule.setNewStatus(deploy.getUrlStatus());
		return rule;
	}
}
