/*
 * JDO-persisted crawl URL record for a site, a plain bean whose getters and setters only read and
 * write its fields. UpdateUrlTask creates rows with siteId, url, status 0 and createDate set and
 * leaves the rest null. SystemConfigBase exports it through its declared getters, writing each
 * non-null field as an element and dates as milliseconds. Being detachable, a loaded object can
 * still be used after its persistence manager closes.
 */
package com.evsaro.crawler.model;

import java.util.Date;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A URL the crawler fetches for a site.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION, detachable = "true")
public class Crawler_CrawlUrlTable {
	/**
	 * Assigned by the datastore's identity strategy on save, so it is null on a new object until
	 * it is saved.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;
	@Persistent
	private Long siteId;
	@Persistent
	private String url;
	@Persistent
	private String blockName;
	/**
	 * This and the other wrapper-typed fields may be null, as on rows created by the link scan, so
	 * callers must check before unboxing.
	 */
	@Persistent
	private Integer status;
	@Persistent
	private Boolean isInvalid;
	@Persistent
	private String newMd5Digest;
	@Persistent
	private String oldMd5Digest;
	@Persistent
	private String checkDigest;
	@Persistent
	private Integer errorTimes;
	@Persistent
	private Integer md5DigestUpdateCount;
	@Persistent
	private Date md5DigestUpdateDate;
	@Persistent
	private Date createDate;
	@Persistent
	private Date updateDate;

	/**
	 * JDO and SystemConfigBase.parseRecords both build instances through this no-argument
	 * constructor.
	 */
	public Crawler_CrawlUrlTable() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getSiteId() {
		return siteId;
	}

	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getBlockName() {
		return blockName;
	}

	public void setBlockName(String blockName) {
		this.blockName = blockName;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * Exported as element isInvalid, which parseRecords maps back to setIsInvalid and parses as a
	 * Boolean.
	 */
	public Boolean getIsInvalid() {
		return isInvalid;
	}

	public void setIsInvalid(Boolean isInvalid) {
		this.isInvalid = isInvalid;
	}

	public String getNewMd5Digest() {
		return newMd5Digest;
	}

	public void setNewMd5Digest(String newMd5Digest) {
		this.newMd5Digest = newMd5Digest;
	}

	public String getOldMd5Digest() {
		return oldMd5Digest;
	}

	public void setOldMd5Digest(String oldMd5Digest) {
		this.oldMd5Digest = oldMd5Digest;
	}

	public String getCheckDigest() {
		return checkDigest;
	}

	public void setCheckDigest(String checkDigest) {
		this.checkDigest = checkDigest;
	}

	public Integer getErrorTimes() {
		return errorTimes;
	}

	public void setErrorTimes(Integer errorTimes) {
		this.errorTimes = errorTimes;
	}

	public Integer getMd5DigestUpdateCount() {
		return md5DigestUpdateCount;
	}

	public void setMd5DigestUpdateCount(Integer md5DigestUpdateCount) {
		this.md5DigestUpdateCount = md5DigestUpdateCount;
	}

	public Date getMd5DigestUpdateDate() {
		return md5DigestUpdateDate;
	}

	public void setMd5DigestUpdateDate(Date md5DigestUpdateDate) {
		this.md5DigestUpdateDate = md5DigestUpdateDate;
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
}
