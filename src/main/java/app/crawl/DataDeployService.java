package app.crawl;

/**
 * The deploy operations of DeployHandler.
 */
public interface DataDeployService {
}
