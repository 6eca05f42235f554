/*
 * Carries a backup export request as a crawl event: its kind and parameters go to CrawlEvent, and
 * it adds the backup key, task id, site ids, owner and user name. Requests are assembled through
 * the nested Builder, whose setters chain and whose build passes the current values to a new
 * request.
 */
package app.crawl;

import java.util.Map;

/**
 * A backup export of sites into the zip file of the backup key, for the backup row of the task id.
 */
public class ExportRequest extends CrawlEvent {

	private final String backupKey;
	private final Long taskId;
	private final Long[] siteIds;
	private final String owner;
	private final String userName;

	private ExportRequest(Builder builder) {
		super(builder.kind, builder.params);
		this.backupKey = builder.backupKey;
		this.taskId = builder.taskId;
		// The array is kept as given, not copied.
		this.siteIds = builder.siteIds;
		this.owner = builder.owner;
		this.userName = builder.userName;
	}

	/**
	 * The id is the task id as text, so a null task id gives the string null.
	 */
	public String getId() {
		return String.valueOf(taskId);
	}

	public String getBackupKey() {
		return backupKey;
	}

	public Long getTaskId() {
		return taskId;
	}

	public Long[] getSiteIds() {
		return siteIds;
	}

	public String getOwner() {
		return owner;
	}

	public String getUserName() {
		return userName;
	}

	public static class Builder {

		private CrawlKind kind;
		private Map<String, String> params;
		private String backupKey;
		private Long taskId;
		private Long[] siteIds;
		private String owner;
		private String userName;

		public Builder setKind(String kind) {
			// The kind must match a CrawlKind constant name exactly, including case; other text
			// throws IllegalArgumentException and null throws NullPointerException.
			this.kind = CrawlKind.valueOf(kind);
			return this;
		}

		public Builder setParams(Map<String, String> params) {
			this.params = params;
			return this;
		}

		public Builder setBackupKey(String backupKey) {
			this.backupKey = backupKey;
			return this;
		}

		public Builder setTaskId(Long taskId) {
			this.taskId = taskId;
			return this;
		}

		public Builder setSiteIds(Long[] siteIds) {
			this.siteIds = siteIds;
			return this;
		}

		public Builder setOwner(String owner) {
			this.owner = owner;
			return this;
		}

		public Builder setUserName(String userName) {
			this.userName = userName;
			return this;
		}

		public ExportRequest build() {
			return new ExportRequest(this);
		}
	}
}
