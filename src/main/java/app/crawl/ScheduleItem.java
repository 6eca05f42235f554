/*
 * A serializable holder for one scheduled run: its id, task name, schedule text, status, progress,
 * a lock flag, the next run date and a map of named parameters, read and written through plain
 * getters and setters.
 */
package app.crawl;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A schedule as the scheduler runs it: the task, when it runs and its state.
 */
public class ScheduleItem implements Serializable {

	/**
	 * Fixed, so a serialized item still reads back after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;
	private String taskName;
	private String scheduleTime;
	private String status;
	private Integer progress;
	private boolean locked;
	private Date nextRunDate;
	/**
	 * Created once and never replaced; getParams returns this same map, so changes made through it
	 * show on the item.
	 */
	private final Map<String, Object> params = new HashMap<String, Object>();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Integer getProgress() {
		return progress;
	}

	public void setProgress(Integer progress) {
		this.progress = progress;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public Date getNextRunDate() {
		return nextRunDate;
	}

	public void setNextRunDate(Date nextRunDate) {
		this.nextRunDate = nextRunDate;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	/**
	 * A second value for the same name replaces the first.
	 */
	public void putParam(String name, Object value) {
		params.put(name, value);
	}
}
