package com.evsaro.crawler.bean;

/**
 * A piece of page content and the tags to strip from it.
 */
public class HtmlNode {
	private String[] tags;
	private String content;

	public String[] getTags() {
		return tags;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
