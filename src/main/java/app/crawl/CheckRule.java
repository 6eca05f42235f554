package app.crawl;

/**
 * The error check of a site's crawl URLs: after how many errors a URL is reported (to the deploy,
 * only for a new error where checkDigest is set), whether its status is set then, and whether the
 * error page still counts as data (triggerException) and is saved.
 */
public class CheckRule {

	private Long deployId;
	private int maxErrorTimes;
	private boolean checkDigest;
	private boolean updateStatus;
	private Integer newStatus;
	private boolean triggerException;
	private boolean save;

	public Long getDeployId() {
		return deployId;
	}

	public void setDeployId(Long deployId) {
		this.deployId = deployId;
	}

	public int getMaxErrorTimes() {
		return maxErrorTimes;
	}

	public boolean isCheckDigest() {
		return checkDigest;
	}

	public boolean isUpdateStatus() {
		return updateStatus;
	}

	public void setUpdateStatus(boolean updateStatus) {
		this.updateStatus = updateStatus;
	}

	public Integer getNewStatus() {
		return newStatus;
	}

	public void setNewStatus(Integer newStatus) {
		this.newStatus = newStatus;
	}

	public boolean isTriggerException() {
		return triggerException;
	}

	public boolean isSave() {
		return save;
	}
}
