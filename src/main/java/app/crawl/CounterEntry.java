/*
 * Holds one counter as a serializable value object with a type, remark, count and two flags.
 */
package app.crawl;

import java.io.Serializable;

/**
 * One counter: its type, remark and count; absolute when the count replaces the stored one.
 */
public class CounterEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String remark;
	/**
	 * getCount never returns null here, since the field starts at 0 and the setter takes a
	 * primitive int.
	 */
	private Integer count = 0;
	private boolean absolute;
	private boolean dirty;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isAbsolute() {
		return absolute;
	}

	public void setAbsolute(boolean absolute) {
		this.absolute = absolute;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
}
