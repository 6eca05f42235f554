/*
 * Holds one crawl URL's id, site, address, status and creation and update dates, filled only
 * through setters; with no getters, a serializer must read the fields directly, as Gson does.
 */
package app.crawl;

import java.util.Date;

/**
 * A crawl URL as queryCrawlUrlsJson answers it.
 */
public class CrawlUrlDto {

	private Long id;
	private Long siteId;
	private String url;
	private Integer status;
	private Date createDate;
	private Date updateDate;

	public void setId(Long id) {
		this.id = id;
	}

	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
