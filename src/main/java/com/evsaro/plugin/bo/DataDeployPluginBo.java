/*
 * Bundles what one deploy hands to a DataDeployPlugin: a title, contents, a status and three maps.
 * All are set once in the constructor and only read back afterwards.
 */
package com.evsaro.plugin.bo;

import java.util.Map;

/**
 * The data a DataDeployPlugin deploys.
 */
public class DataDeployPluginBo {

	private final Map<String, String> css;
	private final String title;
	private final String contents;
	private final Integer status;
	private final Map<String, String> urls;
	private final Map<String, String[]> fmPaths;

	/**
	 * Keeps the given maps by reference, so later changes the caller makes to them show through
	 * the getters; null arguments stay null.
	 */
	public DataDeployPluginBo(Map<String, String> css, String title, String contents, Integer status,
			Map<String, String> urls, Map<String, String[]> fmPaths) {
		this.css = css;
		this.title = title;
		this.contents = contents;
		this.status = status;
		this.urls = urls;
		this.fmPaths = fmPaths;
	}

	public Map<String, String> getCss() {
		return css;
	}

	public String getTitle() {
		return title;
	}

	public String getContents() {
		return contents;
	}

	public Integer getStatus() {
		return status;
	}

	public Map<String, String> getUrls() {
		return urls;
	}

	public Map<String, String[]> getFmPaths() {
		return fmPaths;
	}
}
