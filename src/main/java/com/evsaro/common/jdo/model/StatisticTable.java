/*
 * JDO-persisted counter row keyed by an id the caller supplies, with a type string, a remark and
 * an Integer count.
 */
package com.evsaro.common.jdo.model;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A stored statistic counter.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION, detachable = "true")
public class StatisticTable {
	/**
	 * No value strategy is declared, so the id must be set before persisting, and two rows with
	 * the same id conflict on the primary key.
	 */
	@PrimaryKey
	@Persistent
	private Long id;
	@Persistent
	private String statisticType;
	@Persistent
	private String remark;
	/**
	 * Null until set, so unboxing it before a first set throws NullPointerException.
	 */
	@Persistent
	private Integer count;

	public StatisticTable() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getStatisticType() {
		return statisticType;
	}

	public void setStatisticType(String statisticType) {
		this.statisticType = statisticType;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}
}
