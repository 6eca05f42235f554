/*
 * Holds a site as a form: every field is a boxed or reference type with a plain getter and setter,
 * so null means a value not given. The task constructor copies a site task's values into the
 * fields of the same meaning under other names, and the no-argument one leaves all fields null for
 * setters to fill.
 */
package app.crawl;

/**
 * A site as a user edits it: the fields of Crawler_SiteTable that SiteServiceImpl stores.
 */
public class SiteForm {

	/**
	 * Boxed types throughout: unboxing a null getter result, such as getPort() into an int, throws
	 * NullPointerException.
	 */
	private Long id;
	private String name;
	private String domain;
	private String ip;
	private Integer port;
	private String protocol;
	private String path;
	/**
	 * Set from urlCharset by the task constructor.
	 */
	private String charset;
	/**
	 * Set from timeout by the task constructor.
	 */
	private Integer connectTimeout;
	/**
	 * Set from retryCount by the task constructor.
	 */
	private Integer maxRetries;
	private String userAgent;
	private String cookie;
	private String referer;
	/**
	 * Set from proxier by the task constructor; proxyPort has no task value and stays null there.
	 */
	private String proxy;
	private Integer proxyPort;
	/**
	 * Set from filterURL by the task constructor.
	 */
	private String regex;
	private String title;
	/**
	 * Set from desc by the task constructor.
	 */
	private String description;
	private String creator;
	/**
	 * Set from ownerId by the task constructor.
	 */
	private Long owner;
	private String author;
	/**
	 * Three states: null when not given, else true or false.
	 */
	private Boolean enabledFlag;
	private Integer status;
	/**
	 * Set from priority by the task constructor.
	 */
	private Integer level;
	/**
	 * Set from categoryId by the task constructor.
	 */
	private Long group;
	private String tag;
	/**
	 * Set from remark by the task constructor.
	 */
	private String note;

	/**
	 * Every field starts null; used when a form is filled field by field through setters.
	 */
	public SiteForm() {
	}

	/**
	 * The site task of SiteTaskService; each value goes into the site field of the same meaning, a value with
	 * no such field (delay, cron, extraHeaders, username, password, threadCount, method, params, taskId,
	 * taskReference, memo, parentId, watchMode) is not kept.
	 */
	public SiteForm(Long id, String name, String desc, String remark, Integer retryCount, String delay, String cron,
			String filterURL, String extraHeaders, String username, String password, Integer threadCount, String proxier,
			Integer timeout, String urlCharset, String method, String params, Long taskId, Long categoryId,
			String taskReference, String memo, Long parentId, Boolean enabledFlag, Integer watchMode, Integer status,
			Long ownerId, Integer priority) {
		// Fields with no task value (domain, ip, port, protocol, path, userAgent, cookie, referer,
		// proxyPort, title, creator, author, tag) stay null here; only their setters fill them.
		this.id = id;
		this.name = name;
		this.description = desc;
		this.note = remark;
		this.maxRetries = retryCount;
		this.regex = filterURL;
		this.proxy = proxier;
		this.connectTimeout = timeout;
		this.charset = urlCharset;
		this.group = categoryId;
		this.enabledFlag = enabledFlag;
		this.status = status;
		this.owner = ownerId;
		this.level = priority;
	}

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public String getDomain() { return domain; }
	public void setDomain(String domain) { this.domain = domain; }

	public String getIp() { return ip; }
	public void setIp(String ip) { this.ip = ip; }

	public Integer getPort() { return port; }
	public void setPort(Integer port) { this.port = port; }

	public String getProtocol() { return protocol; }
	public void setProtocol(String protocol) { this.protocol = protocol; }

	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }

	public String getCharset() { return charset; }
	public void setCharset(String charset) { this.charset = charset; }

	public Integer getConnectTimeout() { return connectTimeout; }
	public void setConnectTimeout(Integer connectTimeout) { this.connectTimeout = connectTimeout; }

	public Integer getMaxRetries() { return maxRetries; }
	public void setMaxRetries(Integer maxRetries) { this.maxRetries = maxRetries; }

	public String getUserAgent() { return userAgent; }
	public void setUserAgent(String userAgent) { this.userAgent = userAgent; }

	public String getCookie() { return cookie; }
	public void setCookie(String cookie) { this.cookie = cookie; }

	public String getReferer() { return referer; }
	public void setReferer(String referer) { this.referer = referer; }

	public String getProxy() { return proxy; }
	public void setProxy(String proxy) { this.proxy = proxy; }

	public Integer getProxyPort() { return proxyPort; }
	public void setProxyPort(Integer proxyPort) { this.proxyPort = proxyPort; }

	public String getRegex() { return regex; }
	public void setRegex(String regex) { this.regex = regex; }

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }

	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }

	public String getCreator() { return creator; }
	public void setCreator(String creator) { this.creator = creator; }

	public Long getOwner() { return owner; }
	public void setOwner(Long owner) { this.owner = owner; }

	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }

	/**
	 * May return null; Boolean.TRUE.equals(getEnabledFlag()) tests it without the
	 * NullPointerException that unboxing in if (getEnabledFlag()) would throw.
	 */
	public Boolean getEnabledFlag() { return enabledFlag; }
	public void setEnabledFlag(Boolean enabledFlag) { this.enabledFlag = enabledFlag; }

	public Integer getStatus() { return status; }
	public void setStatus(Integer status) { this.status = status; }

	public Integer getLevel() { return level; }
	public void setLevel(Integer level) { this.level = level; }

	public Long getGroup() { return group; }
	public void setGroup(Long group) { this.group = group; }

	public String getTag() { return tag; }
	public void setTag(String tag) { this.tag = tag; }

	public String getNote() { return note; }
	public void setNote(String note) { this.note = note; }
}
