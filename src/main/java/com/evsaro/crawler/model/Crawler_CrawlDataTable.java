/*
 * JDO-persisted row that ties a data Text to its site, crawl URL row and data log by Long ids,
 * alongside the page URL and a creation date. The id is generated by the datastore.
 */
package com.evsaro.crawler.model;

import com.evsaro.common.datastore.Text;

import java.util.Date;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * Data extracted from one crawled page, as JSON of name/value pairs.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION, detachable = "true")
public class Crawler_CrawlDataTable {
	/**
	 * Generated by the datastore on persist, so it is null before the row is saved.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;
	/**
	 * siteId, crawlUrlId and crawlDataLogId are plain Long ids, not JDO relations, so deleting the
	 * rows they refer to leaves these values unchanged.
	 */
	@Persistent
	private Long siteId;
	@Persistent
	private Long crawlUrlId;
	@Persistent
	private String url;
	/**
	 * Serialized and in the default fetch group, so the whole text is loaded with each row and
	 * stays readable after detaching, but it cannot be filtered on in queries.
	 */
	@Persistent(serialized = "true", defaultFetchGroup = "true")
	private Text data;
	@Persistent
	private Date createDate;
	@Persistent
	private Long crawlDataLogId;

	public Crawler_CrawlDataTable() {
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

	public Long getCrawlUrlId() {
		return crawlUrlId;
	}

	public void setCrawlUrlId(Long crawlUrlId) {
		this.crawlUrlId = crawlUrlId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Text getData() {
		return data;
	}

	public void setData(Text data) {
		this.data = data;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Long getCrawlDataLogId() {
		return crawlDataLogId;
	}

	public void setCrawlDataLogId(Long crawlDataLogId) {
		this.crawlDataLogId = crawlDataLogId;
	}
}
