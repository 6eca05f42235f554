/*
 * JDO-persisted deploy settings of a site. It holds plain Long ids of the site, rules version,
 * HTTP request, deploy and file-save plugins and e-mail notice, strings for status, message,
 * conditions, parameters and URL handling, and two dates. Every field is a plain value set through
 * unchecked setters, and no relation or constraint is declared here. Instances are detachable, so
 * they can be used after their persistence manager closes.
 */
package com.evsaro.crawler.model;

import java.util.Date;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A data deploy (publishing target) of a site.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION, detachable = "true")
public class Crawler_DeployTable {
	/**
	 * Generated by the datastore on persist, so it is null until the row is saved.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;
	@Persistent
	private String name;
	/**
	 * siteId, rulesVerId and httpRequestId are plain Long ids rather than JDO relations, so
	 * nothing checks that matching rows exist.
	 */
	@Persistent
	private Long siteId;
	@Persistent
	private Long rulesVerId;
	@Persistent
	private Long httpRequestId;
	/**
	 * Neither date is maintained automatically; callers set createDate and updateDate themselves.
	 */
	@Persistent
	private Date createDate;
	@Persistent
	private Date updateDate;
	/**
	 * A free string with no allowed values enforced here; urlStatus and updateStatus below are
	 * separate Integer fields.
	 */
	@Persistent
	private String status;
	/**
	 * deployPluginId, emailNoticeId and fileSavePluginId are plain Long ids, each null until set.
	 */
	@Persistent
	private Long deployPluginId;
	/**
	 * Kept as raw pattern text and not compiled or checked when set, so an invalid pattern only
	 * fails where some caller compiles it.
	 */
	@Persistent
	private String fileSavePluginRegex;
	@Persistent
	private String message;
	@Persistent
	private String fileSaveSubDir;
	@Persistent
	private String deployUrl;
	/**
	 * when and where are stored as raw strings and are not parsed here.
	 */
	@Persistent
	private String when;
	@Persistent
	private String where;
	/**
	 * Boxed Boolean, so it has three states, and null is distinct from false.
	 */
	@Persistent
	private Boolean isUpdateUrlStatus;
	@Persistent
	private String labelByURL;
	/**
	 * urlStatus and updateStatus are boxed Integers, null until set, with no range checked here.
	 */
	@Persistent
	private Integer urlStatus;
	@Persistent
	private Integer updateStatus;
	@Persistent
	private String imageLabels;
	@Persistent
	private String siteIdByURL;
	/**
	 * Raw parameter text, stored as given and not parsed here.
	 */
	@Persistent
	private String deployParams;
	@Persistent
	private Long emailNoticeId;
	@Persistent
	private Long fileSavePluginId;
	/**
	 * Raw rule text, stored as given, with no syntax checked on set.
	 */
	@Persistent
	private String conditionRules;
	/**
	 * A String, not a Boolean, and the full constructor never sets it.
	 */
	@Persistent
	private String isUrlImportInter;
	/** The id of the last data row the deploy received. */
	@Persistent
	private Long deployedDataId;

	/**
	 * No-argument constructor needed by JDO to create instances when loading rows.
	 */
	public Crawler_DeployTable() {
	}

	/**
	 * Sets every field except isUrlImportInter and deployedDataId, which stay null until their
	 * setters are called. Many adjacent parameters share a type, so a swapped argument still
	 * compiles, and the argument order must stay in step with callers.
	 */
	public Crawler_DeployTable(Long id, String name, Long siteId, Long rulesVerId, Long httpRequestId, Date createDate, Date updateDate, String status, Long deployPluginId, String fileSavePluginRegex, String message, String fileSaveSubDir, String deployUrl, String when, String where, Boolean isUpdateUrlStatus, String labelByURL, Integer urlStatus, Integer updateStatus, String imageLabels, String siteIdByURL, String deployParams, Long emailNoticeId, Long fileSavePluginId, String conditionRules) {
		this.id = id;
		this.name = name;
		this.siteId = siteId;
		this.rulesVerId = rulesVerId;
		this.httpRequestId = httpRequestId;
		this.createDate = createDate;
		this.updateDate = updateDate;
		this.status = status;
		this.deployPluginId = deployPluginId;
		this.fileSavePluginRegex = fileSavePluginRegex;
		this.message = message;
		this.fileSaveSubDir = fileSaveSubDir;
		this.deployUrl = deployUrl;
		this.when = when;
		this.where = where;
		this.isUpdateUrlStatus = isUpdateUrlStatus;
		this.labelByURL = labelByURL;
		this.urlStatus = urlStatus;
		this.updateStatus = updateStatus;
		this.imageLabels = imageLabels;
		this.siteIdByURL = siteIdByURL;
		this.deployParams = deployParams;
		this.emailNoticeId = emailNoticeId;
		this.fileSavePluginId = fileSavePluginId;
		this.conditionRules = conditionRules;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getSiteId() {
		return siteId;
	}

	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}

	public Long getRulesVerId() {
		return rulesVerId;
	}

	public void setRulesVerId(Long rulesVerId) {
		this.rulesVerId = rulesVerId;
	}

	public Long getHttpRequestId() {
		return httpRequestId;
	}

	public void setHttpRequestId(Long httpRequestId) {
		this.httpRequestId = httpRequestId;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Long getDeployPluginId() {
		return deployPluginId;
	}

	public void setDeployPluginId(Long deployPluginId) {
		this.deployPluginId = deployPluginId;
	}

	public String getFileSavePluginRegex() {
		return fileSavePluginRegex;
	}

	public void setFileSavePluginRegex(String fileSavePluginRegex) {
		this.fileSavePluginRegex = fileSavePluginRegex;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getFileSaveSubDir() {
		return fileSaveSubDir;
	}

	public void setFileSaveSubDir(String fileSaveSubDir) {
		this.fileSaveSubDir = fileSaveSubDir;
	}

	public String getDeployUrl() {
		return deployUrl;
	}

	public void setDeployUrl(String deployUrl) {
		this.deployUrl = deployUrl;
	}

	public String getWhen() {
		return when;
	}

	public void setWhen(String when) {
		this.when = when;
	}

	public String getWhere() {
		return where;
	}

	public void setWhere(String where) {
		this.where = where;
	}

	/**
	 * May return null, so unboxing the result straight into a boolean condition throws
	 * NullPointerException.
	 */
	public Boolean getIsUpdateUrlStatus() {
		return isUpdateUrlStatus;
	}

	public void setIsUpdateUrlStatus(Boolean isUpdateUrlStatus) {
		this.isUpdateUrlStatus = isUpdateUrlStatus;
	}

	public String getLabelByURL() {
		return labelByURL;
	}

	public void setLabelByURL(String labelByURL) {
		this.labelByURL = labelByURL;
	}

	public Integer getUrlStatus() {
		return urlStatus;
	}

	public void setUrlStatus(Integer urlStatus) {
		this.urlStatus = urlStatus;
	}

	public Integer getUpdateStatus() {
		return updateStatus;
	}

	public void setUpdateStatus(Integer updateStatus) {
		this.updateStatus = updateStatus;
	}

	public String getImageLabels() {
		return imageLabels;
	}

	public void setImageLabels(String imageLabels) {
		this.imageLabels = imageLabels;
	}

	public String getSiteIdByURL() {
		return siteIdByURL;
	}

	public void setSiteIdByURL(String siteIdByURL) {
		this.siteIdByURL = siteIdByURL;
	}

	public String getDeployParams() {
		return deployParams;
	}

	public void setDeployParams(String deployParams) {
		this.deployParams = deployParams;
	}

	public Long getEmailNoticeId() {
		return emailNoticeId;
	}

	public void setEmailNoticeId(Long emailNoticeId) {
		this.emailNoticeId = emailNoticeId;
	}

	public Long getFileSavePluginId() {
		return fileSavePluginId;
	}

	public void setFileSavePluginId(Long fileSavePluginId) {
		this.fileSavePluginId = fileSavePluginId;
	}

	public String getConditionRules() {
		return conditionRules;
	}

	public void setConditionRules(String conditionRules) {
		this.conditionRules = conditionRules;
	}

	public String getIsUrlImportInter() {
		return isUrlImportInter;
	}

	public void setIsUrlImportInter(String isUrlImportInter) {
		this.isUrlImportInter = isUrlImportInter;
	}

	public Long getDeployedDataId() {
		return deployedDataId;
	}

	/**
	 * This setter is the only way to set it, since the full constructor leaves it null.
	 */
	public void setDeployedDataId(Long deployedDataId) {
		this.deployedDataId = deployedDataId;
	}
}
