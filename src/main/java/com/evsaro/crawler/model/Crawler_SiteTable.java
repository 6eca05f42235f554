/*
 * JDO-persisted site settings: URL, ip, port, protocol, path, charset, timeout, retries, proxy,
 * user agent, cookie and referer fields, a link regex, descriptive and ownership fields, status
 * numbers and dates. UpdateUrlTask loads a row by id and skips it when regex is null or empty.
 * Otherwise it fetches url and stores each new matching link under this id. Values are stored as
 * given with no checks, and instances are detachable so they can be read after their persistence
 * manager closes.
 */
package com.evsaro.crawler.model;

import java.util.Date;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A site the crawler fetches from.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION, detachable = "true")
public class Crawler_SiteTable {
	/**
	 * Generated by the datastore on persist; UpdateUrlTask looks the row up by it and writes it as
	 * the siteId of each crawl URL it adds.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;
	@Persistent
	private String name;
	/**
	 * UpdateUrlTask fetches this address as the start page and resolves each href against it
	 * before matching.
	 */
	@Persistent
	private String url;
	@Persistent
	private String ip;
	/**
	 * port, connectTimeout, maxRetries and proxyPort are boxed Integers that may be null, with no
	 * range checked here.
	 */
	@Persistent
	private Integer port;
	@Persistent
	private String protocol;
	@Persistent
	private String path;
	@Persistent
	private String charset;
	@Persistent
	private Integer connectTimeout;
	@Persistent
	private Integer maxRetries;
	@Persistent
	private String queueName;
	@Persistent
	private String userAgent;
	@Persistent
	private String cookie;
	@Persistent
	private String referer;
	/**
	 * proxy and proxyPort are set independently; nothing here requires both or neither.
	 */
	@Persistent
	private String proxy;
	@Persistent
	private Integer proxyPort;
	/**
	 * UpdateUrlTask treats null or empty as adding no links and otherwise compiles it with
	 * Pattern.compile, so an invalid pattern throws PatternSyntaxException there. It matches with
	 * find, so the pattern may hit anywhere in a resolved link: for example, "/item/" accepts a
	 * link ending in "/shop/item/7" without anchors.
	 */
	@Persistent
	private String regex;
	@Persistent
	private String title;
	@Persistent
	private String desc;
	@Persistent
	private String creator;
	/**
	 * owner is a Long while creator and author are strings, and none of them is checked against
	 * any user here.
	 */
	@Persistent
	private Long owner;
	@Persistent
	private String author;
	/**
	 * Boxed Boolean read through isAuto, so it may be null, and unboxing it in a condition throws
	 * NullPointerException.
	 */
	@Persistent
	private Boolean auto;
	/**
	 * status and level are boxed Integers with no allowed values fixed here.
	 */
	@Persistent
	private Integer status;
	@Persistent
	private Integer level;
	/**
	 * A plain Long id, not a JDO relation.
	 */
	@Persistent
	private Long siteGroup;
	@Persistent
	private String tag;
	@Persistent
	private String note;
	/**
	 * Not set by the full constructor; only setCacheMd5Digest changes it, and nothing here
	 * computes it from content.
	 */
	@Persistent
	private String cacheMd5Digest;
	@Persistent
	private Integer sessionMode;
	@Persistent
	private Long urlCheckId;
	/**
	 * Stored as one string and not split or checked here.
	 */
	@Persistent
	private String users;
	@Persistent
	private Date createDate;
	@Persistent
	private Date updateDate;

	/**
	 * No-argument constructor needed by JDO to create instances when loading rows.
	 */
	public Crawler_SiteTable() {
	}

	/**
	 * Sets the 28 fields from id to note, while cacheMd5Digest, sessionMode, urlCheckId, users,
	 * createDate and updateDate stay null until their setters run. Many adjacent parameters share
	 * a type, so a swapped argument still compiles.
	 */
	public Crawler_SiteTable(Long id, String name, String url, String ip, Integer port, String protocol, String path, String charset, Integer connectTimeout, Integer maxRetries, String queueName, String userAgent, String cookie, String referer, String proxy, Integer proxyPort, String regex, String title, String desc, String creator, Long owner, String author, Boolean auto, Integer status, Integer level, Long siteGroup, String tag, String note) {
		this.id = id;
		this.name = name;
		this.url = url;
		this.ip = ip;
		this.port = port;
		this.protocol = protocol;
		this.path = path;
		this.charset = charset;
		this.connectTimeout = connectTimeout;
		this.maxRetries = maxRetries;
		this.queueName = queueName;
		this.userAgent = userAgent;
		this.cookie = cookie;
		this.referer = referer;
		this.proxy = proxy;
		this.proxyPort = proxyPort;
		this.regex = regex;
		this.title = title;
		this.desc = desc;
		this.creator = creator;
		this.owner = owner;
		this.author = author;
		this.auto = auto;
		this.status = status;
		this.level = level;
		this.siteGroup = siteGroup;
		this.tag = tag;
		this.note = note;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public Integer getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(Integer connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public Integer getMaxRetries() {
		return maxRetries;
	}

	public void setMaxRetries(Integer maxRetries) {
		this.maxRetries = maxRetries;
	}

	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getReferer() {
		return referer;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public String getProxy() {
		return proxy;
	}

	public void setProxy(String proxy) {
		this.proxy = proxy;
	}

	public Integer getProxyPort() {
		return proxyPort;
	}

	public void setProxyPort(Integer proxyPort) {
		this.proxyPort = proxyPort;
	}

	public String getRegex() {
		return regex;
	}

	public void setRegex(String regex) {
		this.regex = regex;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public Long getOwner() {
		return owner;
	}

	public void setOwner(Long owner) {
		this.owner = owner;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * Returns the Boolean as stored, null included.
	 */
	public Boolean isAuto() {
		return auto;
	}

	public void setAuto(Boolean auto) {
		this.auto = auto;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public Long getSiteGroup() {
		return siteGroup;
	}

	public void setSiteGroup(Long siteGroup) {
		this.siteGroup = siteGroup;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getCacheMd5Digest() {
		return cacheMd5Digest;
	}

	public void setCacheMd5Digest(String cacheMd5Digest) {
		this.cacheMd5Digest = cacheMd5Digest;
	}

	public Integer getSessionMode() {
		return sessionMode;
	}

	public void setSessionMode(Integer sessionMode) {
		this.sessionMode = sessionMode;
	}

	public Long getUrlCheckId() {
		return urlCheckId;
	}

	public void setUrlCheckId(Long urlCheckId) {
		this.urlCheckId = urlCheckId;
	}

	public String getUsers() {
		return users;
	}

	public void setUsers(String users) {
		this.users = users;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	/**
	 * Not updated automatically when other fields change; callers set it.
	 */
	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
