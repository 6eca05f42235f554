/*
 * JDO-persisted request settings: name, uuid, method, encoding and user agent strings, an Integer
 * timeout, headers held as one serialized Text, and create and update dates. Values are stored as
 * given, with no parsing or validation here.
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
 * An HTTP request profile (method, encoding, headers) used when fetching.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION, detachable = "true")
public class Crawler_HttpRequestTable {
	/**
	 * Generated by the datastore on persist, so it is null before the row is saved.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;
	@Persistent
	private String name;
	/**
	 * A plain string with no uniqueness constraint declared for it.
	 */
	@Persistent
	private String uuid;
	/**
	 * Stored as given; nothing here limits it to known HTTP methods, or the encoding to known
	 * charsets.
	 */
	@Persistent
	private String method;
	@Persistent
	private String encoding;
	@Persistent
	private String userAgent;
	/**
	 * Boxed Integer with no unit or range fixed here; null until set.
	 */
	@Persistent
	private Integer timeout;
	/**
	 * Serialized and in the default fetch group, so the headers load with the row and stay
	 * readable after detaching, but they cannot be queried on.
	 */
	@Persistent(serialized = "true", defaultFetchGroup = "true")
	private Text requestHeaders;
	@Persistent
	private Date createDate;
	@Persistent
	private Date updateDate;

	public Crawler_HttpRequestTable() {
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

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public Integer getTimeout() {
		return timeout;
	}

	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}

	public Text getRequestHeaders() {
		return requestHeaders;
	}

	public void setRequestHeaders(Text requestHeaders) {
		this.requestHeaders = requestHeaders;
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
