/*
 * JDO-persisted record of one backup file, with a site id, file name, status and remark strings, a
 * creation date and a datastore-generated id. Instances are detachable, so they can be read after
 * their persistence manager closes.
 */
package com.evsaro.crawler.model;

import java.util.Date;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A backup file of crawler data.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION, detachable = "true")
public class Crawler_BackupTable {
	/**
	 * Assigned by the datastore on persist (IDENTITY), so it is null before saving.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;
	/**
	 * A plain Long, not a JDO relation, so nothing checks that the site exists or removes this row
	 * along with it.
	 */
	@Persistent
	private Long siteId;
	@Persistent
	private String filename;
	@Persistent
	private String status;
	@Persistent
	private String remark;
	@Persistent
	private Date createDate;

	public Crawler_BackupTable() {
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

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
