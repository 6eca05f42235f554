/*
 * Carries one site cookie as a mutable bean whose identity ignores the value. Because equality and
 * hashing use only name, domain and path, adding a cookie with a new value to a HashSet that
 * already holds it leaves the old entry in place.
 */
package com.evsaro.plugin.bo;

import java.util.Objects;

/**
 * A cookie of a site; two cookies are the same cookie when name, domain and path match.
 */
public class HttpCookieBo {

	private String name;
	private String value;
	private String domain;
	private String path;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public boolean equals(Object o) {
		// The instanceof test also turns away null, and it lets a subclass instance compare equal.
		if (!(o instanceof HttpCookieBo)) {
			return false;
		}
		HttpCookieBo c = (HttpCookieBo) o;
		return Objects.equals(name, c.name) && Objects.equals(domain, c.domain) && Objects.equals(path, c.path);
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields equals compares, so equal cookies hash alike; changing one of
		// them while the cookie sits in a hash set strands it there.
		return Objects.hash(name, domain, path);
	}
}
