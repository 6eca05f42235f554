/*
 * Carries one page to crawl through a task queue as a QueueTask: its URL, digests, log and code
 * references, paging positions, retry count, depth, rule lists and flags. The constructor fills
 * every field except the site id, remote URL, cache digest and session id, which the setters add
 * afterwards.
 */
package app.crawl;

import com.evsaro.crawler.bean.CrawlRule;

import java.util.List;

/**
 * A page to crawl, as the crawl URL task pushes it into the task queue of its site's queue.
 */
public class CrawlTaskBean extends QueueTask {

	private String url;
	private String md5;
	private Long logsId;
	private String refererUrl;
	private String logsName;
	private String contentDigest;
	private Integer dateFrom;
	private boolean nextLink;
	private Long codeNum;
	private Integer dateTo;
	private Integer retryCount;
	private int depth;
	private String hostName;
	/**
	 * Nested lists of CrawlRule kept as the constructor receives them, with no copy, so later
	 * changes made through the caller's list show through here.
	 */
	private List<List<CrawlRule>> params;
	private boolean encrypt;
	private String type;
	private int payload;
	private boolean shareUrl;
	/**
	 * The constructor does not set this, so it stays null until setSiteId is called.
	 */
	private Long siteId;
	private String remoteUrl;
	private String cacheMd5Digest;
	private Long sessionId;

	/**
	 * Each parameter goes to the field at the same position in the list, though most names differ
	 * (readInfoUrl fills url, logSeq fills contentDigest, isFirstReturn fills encrypt); several
	 * neighbouring parameters share a type, so a swapped argument still compiles and lands in the
	 * wrong field.
	 */
	public CrawlTaskBean(String readInfoUrl, String readInfoDigest, Long originalUrlId, String originalUrl,
			String crawlUrl, String logSeq, Integer pageTimes, boolean isNextLink, Long crawlDataLogId,
			Integer startPosition, int exceptionTimes, int spiderDepth, String crawlCacheKey,
			List<List<CrawlRule>> ruleList, boolean isFirstReturn, String spiderKey, int payload, boolean isShareUrl) {
		this.url = readInfoUrl;
		this.md5 = readInfoDigest;
		this.logsId = originalUrlId;
		this.refererUrl = originalUrl;
		this.logsName = crawlUrl;
		this.contentDigest = logSeq;
		this.dateFrom = pageTimes;
		this.nextLink = isNextLink;
		this.codeNum = crawlDataLogId;
		this.dateTo = startPosition;
		// Autoboxed from the int exceptionTimes, so this is never null after construction, unlike
		// dateFrom and dateTo, which take boxed Integers that may be null.
		this.retryCount = exceptionTimes;
		this.depth = spiderDepth;
		this.hostName = crawlCacheKey;
		this.params = ruleList;
		this.encrypt = isFirstReturn;
		this.type = spiderKey;
		this.payload = payload;
		this.shareUrl = isShareUrl;
	}

	public String getUrl() {
		return url;
	}

	public String getMd5() {
		return md5;
	}

	public Long getLogsId() {
		return logsId;
	}

	public String getRefererUrl() {
		return refererUrl;
	}

	public String getLogsName() {
		return logsName;
	}

	public String getContentDigest() {
		return contentDigest;
	}

	public Integer getDateFrom() {
		return dateFrom;
	}

	public Long getCodeNum() {
		return codeNum;
	}

	public Integer getDateTo() {
		return dateTo;
	}

	public Integer getRetryCount() {
		return retryCount;
	}

	public int getDepth() {
		return depth;
	}

	public String getHostName() {
		return hostName;
	}

	public List<List<CrawlRule>> getParams() {
		return params;
	}

	public boolean isEncrypt() {
		return encrypt;
	}

	public String getType() {
		return type;
	}

	public int getPayload() {
		return payload;
	}

	public Long getSiteId() {
		return siteId;
	}

	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}

	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}

	public void setCacheMd5Digest(String cacheMd5Digest) {
		this.cacheMd5Digest = cacheMd5Digest;
	}

	public void setSessionId(Long sessionId) {
		this.sessionId = sessionId;
	}
}
