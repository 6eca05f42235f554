/*
 * JDO-persisted row for one queued task: a queue key and name, a creation date, and the QueueTask
 * itself stored as one serialized value. Instances are detachable, so they can be used after their
 * persistence manager closes.
 */
package com.evsaro.common.jdo.model;

import app.crawl.QueueTask;

import java.util.Date;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A queued task kept in the datastore.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION, detachable = "true")
public class QueueTaskTable {
	/**
	 * The datastore generates the id on persist (IDENTITY strategy), so it is null until the row
	 * is saved.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;
	@Persistent
	private String queueKey;
	@Persistent
	private String queueName;
	@Persistent
	private Date createDate;
	/**
	 * Serialized as a whole, so QueueTask and everything it holds must be serializable, and its
	 * contents cannot be used in queries.
	 */
	@Persistent(serialized = "true")
	private QueueTask queueTask;

	/**
	 * No-argument constructor needed by JDO to create instances when loading rows.
	 */
	public QueueTaskTable() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getQueueKey() {
		return queueKey;
	}

	public void setQueueKey(String queueKey) {
		this.queueKey = queueKey;
	}

	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public QueueTask getQueueTask() {
		return queueTask;
	}

	public void setQueueTask(QueueTask queueTask) {
		this.queueTask = queueTask;
	}
}
