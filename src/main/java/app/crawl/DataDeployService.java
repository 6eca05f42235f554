/*
 * Deploy operations: JSON lookup by site and listing, add, update and remove, crawl log queries
 * and status updates.
 */
package app.crawl;

/**
 * The deploy operations of DeployHandler.
 */
public interface DataDeployService {

	String findDeployJson(Long siteId);

	String listDeployJson();

	Long addDeploy(DeployInfo2 info);

	boolean updateDeploy(DeployInfo2 info);

	boolean removeDeploy(Long id);

	String queryCrawlLog(Long siteId, Long urlId);

	boolean updateDeployStatus(Long id, Long siteId, String status);
}
