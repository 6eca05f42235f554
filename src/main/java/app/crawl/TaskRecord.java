/*
 * A JDO entity with application identity: the datastore assigns id from an identity column on
 * save, and detached instances keep their values for editing. The fields are set only through the
 * constructors and setters, without checks.
 */
package app.crawl;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A task rule of a site: the task named by rule runs when model says, in the schedule notation
 * ("every 30 minutes", "every Day 00:01", "2024-05-06 07:08"); status is "run" or "stop".
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION, detachable = "true")
public class TaskRecord {

	/**
	 * Null before the first save.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;
	private String sources;
	private String model;
	private String rule;
	private Long siteId;
	/**
	 * Stored as given; nothing here limits its values.
	 */
	private Integer parse;
	private String status;

	public TaskRecord() {
	}

	/**
	 * Does not set status, which stays null until setStatus is called; id and siteId have no
	 * setters, so only this constructor or loading sets them.
	 */
	public TaskRecord(Long id, String sources, String model, String rule, Long siteId, Integer parse) {
		this.id = id;
		this.sources = sources;
		this.model = model;
		this.rule = rule;
		this.siteId = siteId;
		this.parse = parse;
	}

	public Long getId() { return id; }

	public String getSources() { return sources; }
	public void setSources(String sources) { this.sources = sources; }

	public String getModel() { return model; }
	public void setModel(String model) { this.model = model; }

	public String getRule() { return rule; }
	public void setRule(String rule) { this.rule = rule; }

	public Long getSiteId() { return siteId; }

	public Integer getParse() { return parse; }
	public void setParse(Integer parse) { this.parse = parse; }

	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
}
