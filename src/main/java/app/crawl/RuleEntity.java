/*
 * A JDO entity with application identity: the datastore fills id from an identity column when the
 * row is saved, and detachable instances keep their field values after leaving the persistence
 * manager, so they can be edited and stored again. Apart from id, every field is a plain column
 * with a getter and a setter that neither checks nor converts the value. Times are kept as strings
 * and the ids of related rows as Long. expression and sample get columns of length 4000, the
 * others the store's default length.
 */
package app.crawl;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A crawl rule. Its parentId is the site, or the rule it belongs under; its expression is a regular
 * expression that CrawlRuleService tests on a sample URL.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION, detachable = "true")
public class RuleEntity {

	/**
	 * Null until the entity is first saved, when the datastore's identity column assigns it; it is
	 * the primary key the row is loaded back by.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;
	private String ruleType;
	/**
	 * The column is declared 4000 long, so expressions up to that length fit the schema.
	 */
	@Column(length = 4000)
	private String expression;
	private String remark;
	private Long parentId;
	private String name;
	private String host;
	private Long ruleId;
	private Long sampleUrlId;
	private String path;
	private Long sortNum;
	/**
	 * Also given a 4000-long column, like expression.
	 */
	@Column(length = 4000)
	private String sample;
	private Long groupId;
	private String description;
	private String network;
	private String scope;
	private String status;
	/**
	 * The creator and updater fields each keep an id, a time as a string and a name; nothing in
	 * this class fills them, so the code that creates or updates a rule sets all three.
	 */
	private Long creatorId;
	private String createTime;
	private String creatorName;
	private Long updatorId;
	private String updateTime;
	private String updatorName;
	/**
	 * A plain Integer column; the class does not change it when the entity is updated.
	 */
	private Integer serialVersion;

	/**
	 * Public no-argument constructor, which JDO uses to create instances when loading rows; all
	 * fields start null.
	 */
	public RuleEntity() {
	}

	/**
	 * Sets every field, id included, in the order they are declared; a null id gives an entity the
	 * datastore numbers on save.
	 */
	public RuleEntity(Long id, String ruleType, String expression, String remark, Long parentId, String name, String host,
			Long ruleId, Long sampleUrlId, String path, Long sortNum, String sample, Long groupId, String description,
			String network, String scope, String status, Long creatorId, String createTime, String creatorName,
			Long updatorId, String updateTime, String updatorName, Integer serialVersion) {
		this.id = id;
		this.ruleType = ruleType;
		this.expression = expression;
		this.remark = remark;
		this.parentId = parentId;
		this.name = name;
		this.host = host;
		this.ruleId = ruleId;
		this.sampleUrlId = sampleUrlId;
		this.path = path;
		this.sortNum = sortNum;
		this.sample = sample;
		this.groupId = groupId;
		this.description = description;
		this.network = network;
		this.scope = scope;
		this.status = status;
		this.creatorId = creatorId;
		this.createTime = createTime;
		this.creatorName = creatorName;
		this.updatorId = updatorId;
		this.updateTime = updateTime;
		this.updatorName = updatorName;
		this.serialVersion = serialVersion;
	}

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }

	public String getRuleType() { return ruleType; }
	public void setRuleType(String ruleType) { this.ruleType = ruleType; }

	public String getExpression() { return expression; }
	public void setExpression(String expression) { this.expression = expression; }

	public String getRemark() { return remark; }
	public void setRemark(String remark) { this.remark = remark; }

	public Long getParentId() { return parentId; }
	public void setParentId(Long parentId) { this.parentId = parentId; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public String getHost() { return host; }
	public void setHost(String host) { this.host = host; }

	public Long getRuleId() { return ruleId; }
	public void setRuleId(Long ruleId) { this.ruleId = ruleId; }

	public Long getSampleUrlId() { return sampleUrlId; }
	public void setSampleUrlId(Long sampleUrlId) { this.sampleUrlId = sampleUrlId; }

	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }

	public Long getSortNum() { return sortNum; }
	public void setSortNum(Long sortNum) { this.sortNum = sortNum; }

	public String getSample() { return sample; }
	public void setSample(String sample) { this.sample = sample; }

	public Long getGroupId() { return groupId; }
	public void setGroupId(Long groupId) { this.groupId = groupId; }

	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }

	public String getNetwork() { return network; }
	public void setNetwork(String network) { this.network = network; }

	public String getScope() { return scope; }
	public void setScope(String scope) { this.scope = scope; }

	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }

	public Long getCreatorId() { return creatorId; }
	public void setCreatorId(Long creatorId) { this.creatorId = creatorId; }

	public String getCreateTime() { return createTime; }
	public void setCreateTime(String createTime) { this.createTime = createTime; }

	public String getCreatorName() { return creatorName; }
	public void setCreatorName(String creatorName) { this.creatorName = creatorName; }

	public Long getUpdatorId() { return updatorId; }
	public void setUpdatorId(Long updatorId) { this.updatorId = updatorId; }

	public String getUpdateTime() { return updateTime; }
	public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }

	public String getUpdatorName() { return updatorName; }
	public void setUpdatorName(String updatorName) { this.updatorName = updatorName; }

	public Integer getSerialVersion() { return serialVersion; }
	public void setSerialVersion(Integer serialVersion) { this.serialVersion = serialVersion; }
}
