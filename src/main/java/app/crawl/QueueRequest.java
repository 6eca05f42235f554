/*
 * Mutable argument bean for a queue edit, carrying its id, name, rate and rate unit, concurrency
 * limit and remark. Every field is a nullable wrapper or string, so an unset value reads as null
 * rather than 0.
 */
package app.crawl;

/**
 * A queue as the user edits it (JSON-RPC argument).
 */
public class QueueRequest {

	private Long id;
	private String name;
	/**
	 * Rate and rateUnit are separate fields; nothing here checks them together or bounds their
	 * range.
	 */
	private Integer rate;
	private String rateUnit;
	private Integer maxConcurrent;
	private Integer remark;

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

	public Integer getRate() {
		return rate;
	}

	public void setRate(Integer rate) {
		this.rate = rate;
	}

	public String getRateUnit() {
		return rateUnit;
	}

	public void setRateUnit(String rateUnit) {
		this.rateUnit = rateUnit;
	}

	public Integer getMaxConcurrent() {
		return maxConcurrent;
	}

	public void setMaxConcurrent(Integer maxConcurrent) {
		this.maxConcurrent = maxConcurrent;
	}

	public Integer getRemark() {
		return remark;
	}

	public void setRemark(Integer remark) {
		this.remark = remark;
	}
}
