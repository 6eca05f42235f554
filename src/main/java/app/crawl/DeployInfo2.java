/*
 * Carries a deploy as the web UI sends it: site and rule, times, status, deployer, version and
 * remark, log and deploy paths, and task settings such as type, cron, queue, retries, timeout,
 * charset, proxy, headers, cookie, user agent and extras. Every field is a String, Date or boxed
 * type with a plain getter and setter, so a field that was never set stays null.
 */
package app.crawl;

import java.util.Date;

/**
 * A deploy as the web UI sends it to DeployHandler (a JSON-RPC argument).
 */
public class DeployInfo2 {

	private Long id;
	private String siteName;
	private Long siteId;
	private Long ruleId;
	private Date createTime;
	private Date updateTime;
	private String status;
	private Long deployer;
	private String version;
	private String remark;
	private String logPath;
	private String deployPath;
	private String taskType;
	private String cron;
	private Boolean enabled;
	private String queueName;
	/**
	 * Retries and timeout are boxed Integers, so null means not given and must be checked before
	 * any arithmetic or unboxing.
	 */
	private Integer retryTimes;
	private Integer timeout;
	private String charset;
	private String proxy;
	private String headers;
	private Long cookie;
	private Long userAgent;
	private String extra;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public Long getSiteId() {
		return siteId;
	}

	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}

	public Long getRuleId() {
		return ruleId;
	}

	public void setRuleId(Long ruleId) {
		this.ruleId = ruleId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Long getDeployer() {
		return deployer;
	}

	public void setDeployer(Long deployer) {
		this.deployer = deployer;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLogPath() {
		return logPath;
	}

	public void setLogPath(String logPath) {
		this.logPath = logPath;
	}

	public String getDeployPath() {
		return deployPath;
	}

	public void setDeployPath(String deployPath) {
		this.deployPath = deployPath;
	}

	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public String getCron() {
		return cron;
	}

	public void setCron(String cron) {
		this.cron = cron;
	}

	/**
	 * Returns the boxed Boolean, so a null enabled flag reaches callers as null and unboxing it in
	 * a condition throws NullPointerException. Bean introspection recognizes the is prefix only
	 * for primitive boolean, so tools that read properties that way see enabled as write-only.
	 */
	public Boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	public Integer getRetryTimes() {
		return retryTimes;
	}

	public void setRetryTimes(Integer retryTimes) {
		this.retryTimes = retryTimes;
	}

	public Integer getTimeout() {
		return timeout;
	}

	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getProxy() {
		return proxy;
	}

	public void setProxy(String proxy) {
		this.proxy = proxy;
	}

	public String getHeaders() {
		return headers;
	}

	public void setHeaders(String headers) {
		this.headers = headers;
	}

	public Long getCookie() {
		return cookie;
	}

	public void setCookie(Long cookie) {
		this.cookie = cookie;
	}

	public Long getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(Long userAgent) {
		this.userAgent = userAgent;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
