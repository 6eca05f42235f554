/*
 * Holds one crawl data log the way the web UI shows it: its ids, task and queue names, dates and
 * counters. Values are set one by one through setters, and the class exposes no getter.
 */
package app.crawl;

import java.util.Date;

/**
 * A crawl data log as the web UI shows it.
 */
public class CrawlLogView {

	private Long id;
	private Long siteId;
	private String taskName;
	private String queueName;
	private String rate;
	/**
	 * The status is a primitive, so a view whose status was never set holds 0. Every Integer
	 * counter below stays null until it is set.
	 */
	private int status;
	private Date createDate;
	private Date updateDate;
	private Date finishDate;
	private Date endDate;
	/**
	 * The URL queue counters are in, out and running, then the data, deploy-success, URL-exception
	 * and rules-error counts.
	 */
	private Integer urlQueueIn;
	private Integer urlQueueOut;
	private Integer urlQueueRunning;
	private Integer dataCount;
	private Integer deploySuccess;
	private Integer urlException;
	private Integer rulesError;

	public void setId(Long id) {
		this.id = id;
	}

	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public void setFinishDate(Date finishDate) {
		this.finishDate = finishDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setUrlQueueIn(Integer urlQueueIn) {
		this.urlQueueIn = urlQueueIn;
	}

	public void setUrlQueueOut(Integer urlQueueOut) {
		this.urlQueueOut = urlQueueOut;
	}

	public void setUrlQueueRunning(Integer urlQueueRunning) {
		this.urlQueueRunning = urlQueueRunning;
	}

	public void setDataCount(Integer dataCount) {
		this.dataCount = dataCount;
	}

	public void setDeploySuccess(Integer deploySuccess) {
		this.deploySuccess = deploySuccess;
	}

	public void setUrlException(Integer urlException) {
		this.urlException = urlException;
	}

	public void setRulesError(Integer rulesError) {
		this.rulesError = rulesError;
	}
}
