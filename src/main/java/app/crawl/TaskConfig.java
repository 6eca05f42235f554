/*
 * Creates every crawl-event task once from the shared context and hands out those same instances
 * through getters, so all callers share each task. Some getters return a task under another name:
 * getCrawlUrlTask returns the site-crawl handler, getCrawlDataTask returns the CrawlUrlTask, and
 * getDeployTask and getDeployScheduleTask return the same DataDeployTask. Four getters return
 * null.
 */
package app.crawl;

import com.evsaro.crawler.model.Crawler_SiteTable;

/**
 * The tasks that run each kind of crawl event. A kind whose task is not written yet has none.
 */
public class TaskConfig {

	private final CrawlUrlTask crawlUrlTask;

	private final BackupExportTask backupTask;

	private final EventHandler crawlSiteTask;

	private final TaskStore statisticResetTask;

	private final RestoreTask restoreTask;

	private final UpdateUrlTask updateUrlTask;

	private final RemoveDataTask removeDataTask;

	private final DataDeployTask deployTask;

	public TaskConfig(final AppContext context) {
		this.crawlUrlTask = new CrawlUrlTask(context);
		this.backupTask = new BackupExportTask(context);
		// Reads siteId from the event parameters; a missing or non-numeric value makes
		// Long.valueOf throw NumberFormatException, and an unknown site throws CrawlException
		// before the crawl runs with no user.
		this.crawlSiteTask = new EventHandler() {
			public void execute(CrawlEvent event) {
				Long siteId = Long.valueOf(event.getParams().get("siteId"));
				Crawler_SiteTable site = context.getSiteDao().findById(siteId);
				if (site == null) {
					throw new CrawlException(ErrorMessages.getMessage("site.not.found.id", siteId));
				}
				context.getCrawlRunner().crawlSite(site, null);
			}
		};
		this.statisticResetTask = new TaskStore(context);
		this.restoreTask = new RestoreTask(context);
		this.updateUrlTask = new UpdateUrlTask(context);
		this.removeDataTask = new RemoveDataTask(context);

		this.deployTask = new DataDeployTask(context);
	}

	/**
	 * The crawl of the site "siteId" (CRAWL_URL).
	 */
	public EventHandler getCrawlUrlTask() {
		return crawlSiteTask;
	}

	public CrawlUrlTask getCrawlDataTask() {
		return crawlUrlTask;
	}

	public EventHandler getRemoveDataTask() {
		return removeDataTask;
	}

	public BackupExportTask getBackupTask() {
		return backupTask;
	}

	public RestoreTask getRestoreTask() {
		return restoreTask;
	}

	public DataDeployTask getDeployTask() {
		return deployTask;
	}

	/**
	 * Always null, so callers check before running it.
	 */
	public EventHandler getTestTask() {
		return null;
	}

	public EventHandler getUpdateUrlTask() {
		return updateUrlTask;
	}

	public EventHandler getStatisticTask() {
		return null;
	}

	public TaskStore getStatisticResetTask() {
		return statisticResetTask;
	}

	public DataDeployTask getDeployScheduleTask() {
		return deployTask;
	}

	public EventHandler getFileSaveRetryTask() {
		return null;
	}

	public EventHandler getSpiderCrawlDataReturnTask() {
		return null;
	}
}
