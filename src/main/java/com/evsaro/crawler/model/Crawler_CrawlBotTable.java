/*
 * JDO-persisted bot row with a URL, an Integer rate, create and update dates and a
 * datastore-generated id; the fields are plain values with no checks.
 */
package com.evsaro.crawler.model;

import java.util.Date;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A crawl bot (remote spider) and its rate.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION, detachable = "true")
public class Crawler_CrawlBotTable {
	/**
	 * Null until the row is persisted, when the datastore generates it.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;
	/**
	 * Boxed and null until set; nothing here bounds its range.
	 */
	@Persistent
	private Integer rate;
	@Persistent
	private String url;
	@Persistent
	private Date createDate;
	/**
	 * Not touched automatically on change; callers must set it themselves.
	 */
	@Persistent
	private Date updateDate;

	public Crawler_CrawlBotTable() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getRate() {
		return rate;
	}

	public void setRate(Integer rate) {
		this.rate = rate;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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
