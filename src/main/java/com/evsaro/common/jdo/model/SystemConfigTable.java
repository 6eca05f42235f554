/*
 * JDO-persisted property row: a project and a name with a Text value. Nothing here enforces that a
 * project and name pair is unique.
 */
package com.evsaro.common.jdo.model;

import com.evsaro.common.datastore.Text;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A system property row.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION, detachable = "true")
public class SystemConfigTable {
	/**
	 * Generated by the datastore on persist, so it is null before the row is saved.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;
	@Persistent
	private String project;
	@Persistent
	private String name;
	/**
	 * Stored serialized and placed in the default fetch group, so the value loads with the row and
	 * stays readable after detaching.
	 */
	@Persistent(serialized = "true", defaultFetchGroup = "true")
	private Text value;

	public SystemConfigTable() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Text getValue() {
		return value;
	}

	public void setValue(Text value) {
		this.value = value;
	}
}
