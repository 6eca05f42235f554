/*
 * Plain mutable bean whose setters store values as given, with no validation or derivation between
 * fields.
 */
package com.evsaro.crawler.bean;

/**
 * A field of a crawled page: its rule, optional regex, where its value comes from and the result.
 */
public class CrawlItem {
	/**
	 * Primitive flag, so a new item starts disabled.
	 */
	private boolean enabled;
	private String fieldName;
	private String rule;
	private String regex;
	private String source;
	private String url;
	/**
	 * Not computed from rule, regex or url by this class; callers store it.
	 */
	private String result;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public String getRegex() {
		return regex;
	}

	public void setRegex(String regex) {
		this.regex = regex;
	}

	public String getSource() {
		return source;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
