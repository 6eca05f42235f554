/*
 * Serializable data holder for one user's id, name, role, timezone, language, region, token and
 * authKey. Every field is set only through plain setters with no checks, so any of them may be
 * null.
 */
package app.crawl;

import java.io.Serializable;

/**
 * The logged-in user, as the sign-in server describes it.
 */
public class UserBean implements Serializable {

	/**
	 * Fixed serialization version; changing it makes instances serialized earlier fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;
	private String username;
	private String role;
	private String timezone;
	private String language;
	private String region;
	/**
	 * Token and authKey are plain strings kept with the rest of the bean, so they are written out
	 * whenever the bean is serialized.
	 */
	private String token;
	private String authKey;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAuthKey() {
		return authKey;
	}

	public void setAuthKey(String authKey) {
		this.authKey = authKey;
	}
}
