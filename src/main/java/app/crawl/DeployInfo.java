/*
 * Holds a deploy's settings for the crawl callback: target URL and parameters, plugins for
 * deploying and saving files, a notice, labels, conditions and URL status updates. Fields are
 * filled through setters; the deploy URL and HTTP request profile are the only values readable
 * back, and the profile is also the only field with both a getter and a setter.
 */
package app.crawl;

/**
 * A deploy as the crawl callback uses it, with its request profile; kept in the deploy info cache.
 */
public class DeployInfo {

	private Long id;
	private String name;
	private String deployUrl;
	private String deployParams;
	private Long deployPluginId;
	private Long emailNoticeId;
	private String where;
	private Long fileSavePluginId;
	private String imageLabels;
	private String message;
	private String when;
	private String siteIdByUrl;
	private String labelByUrl;
	private String fileSaveSubDir;
	private String fileSavePluginRegex;
	private Integer updateStatus;
	private Long siteId;
	private Long rulesVerId;
	/**
	 * The request profile is set separately from the other settings, so it stays null until
	 * setHttpRequest is called.
	 */
	private HttpRequestInfo httpRequest;
	private String conditionRules;
	/**
	 * Boxed Boolean, so it stays null until set, a third state beside true and false.
	 */
	private Boolean updateUrlStatus;
	/**
	 * Boxed like updateStatus, so an unset status is null rather than zero.
	 */
	private Integer urlStatus;

	public void setId(Long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDeployUrl(String deployUrl) {
		this.deployUrl = deployUrl;
	}

	public void setDeployParams(String deployParams) {
		this.deployParams = deployParams;
	}

	public void setDeployPluginId(Long deployPluginId) {
		this.deployPluginId = deployPluginId;
	}

	public void setEmailNoticeId(Long emailNoticeId) {
		this.emailNoticeId = emailNoticeId;
	}

	public void setWhere(String where) {
		this.where = where;
	}

	public void setFileSavePluginId(Long fileSavePluginId) {
		this.fileSavePluginId = fileSavePluginId;
	}

	public void setImageLabels(String imageLabels) {
		this.imageLabels = imageLabels;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setWhen(String when) {
		this.when = when;
	}

	public void setSiteIdByUrl(String siteIdByUrl) {
		this.siteIdByUrl = siteIdByUrl;
	}

	public void setLabelByUrl(String labelByUrl) {
		this.labelByUrl = labelByUrl;
	}

	public void setFileSaveSubDir(String fileSaveSubDir) {
		this.fileSaveSubDir = fileSaveSubDir;
	}

	public void setFileSavePluginRegex(String fileSavePluginRegex) {
		this.fileSavePluginRegex = fileSavePluginRegex;
	}

	public void setUpdateStatus(Integer updateStatus) {
		this.updateStatus = updateStatus;
	}

	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}

	public void setRulesVerId(Long rulesVerId) {
		this.rulesVerId = rulesVerId;
	}

	public String getDeployUrl() {
		return deployUrl;
	}

	public HttpRequestInfo getHttpRequest() {
		return httpRequest;
	}

	public void setHttpRequest(HttpRequestInfo httpRequest) {
		this.httpRequest = httpRequest;
	}

	public void setConditionRules(String conditionRules) {
		this.conditionRules = conditionRules;
	}

	public void setUpdateUrlStatus(Boolean updateUrlStatus) {
		this.updateUrlStatus = updateUrlStatus;
	}

	public void setUrlStatus(Integer urlStatus) {
		this.urlStatus = urlStatus;
	}
}
