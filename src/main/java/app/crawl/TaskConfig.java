package app.crawl;

/**
 * The tasks that run each kind of crawl event. A kind whose task is not written yet has none.
 */
public class TaskConfig {

	private final CrawlUrlTask crawlUrlTask;

	private final BackupExportTask backupTask;

	public TaskConfig(AppContext context) {
		this.crawlUrlTask = new CrawlUrlTask(context);
		this.backupTask = new BackupExportTask(context);
	}

	public EventHandler getCrawlUrlTask() {
		return null;
	}

	public CrawlUrlTask getCrawlDataTask() {
		return crawlUrlTask;
	}

	public EventHandler getRemoveDataTask() {
		return null;
	}

	public BackupExportTask getBackupTask() {
		return backupTask;
	}

	public EventHandler getRestoreTask() {
		return null;
	}

	public EventHandler getDeployTask() {
		return null;
	}

	public EventHandler getTestTask() {
		return null;
	}

	public EventHandler getUpdateUrlTask() {
		return null;
	}

	public EventHandler getStatisticTask() {
		return null;
	}

	public EventHandler getStatisticResetTask() {
		return null;
	}

	public EventHandler getDeployScheduleTask() {
		return null;
	}

	public EventHandler getFileSaveRetryTask() {
		return null;
	}

	public EventHandler getSpiderCrawlDataReturnTask() {
		return null;
	}
}
