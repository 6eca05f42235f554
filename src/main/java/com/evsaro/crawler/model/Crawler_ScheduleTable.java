/*
 * JDO-persisted schedule row linking a site id to a task name, a schedule time string, type and
 * status strings, an Integer run mode and a description. All are stored as given, with a
 * datastore-generated id.
 */
package com.evsaro.crawler.model;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A schedule entry: a task and when it runs.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION, detachable = "true")
public class Crawler_ScheduleTable {
	/**
	 * Null until the row is persisted and the datastore generates it.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;
	@Persistent
	private Long siteId;
	/**
	 * Held as a plain string rather than the TaskType enum, so nothing here checks that it matches
	 * one of its constants.
	 */
	@Persistent
	private String taskName;
	/**
	 * Raw text that is not parsed or validated when set.
	 */
	@Persistent
	private String scheduleTime;
	@Persistent
	private String type;
	@Persistent
	private String status;
	/**
	 * Boxed Integer, null until set.
	 */
	@Persistent
	private Integer runMode;
	@Persistent
	private String desc;

	public Crawler_ScheduleTable() {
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

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getScheduleTime() {
		return scheduleTime;
	}

	public void setScheduleTime(String scheduleTime) {
		this.scheduleTime = scheduleTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Integer getRunMode() {
		return runMode;
	}

	public void setRunMode(Integer runMode) {
		this.runMode = runMode;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
