package app.crawl;

import com.evsaro.plugin.bo.HttpCookieBo;

import java.util.List;

/**
 * A page as a spider fetched it: its text and charset, the fetch time, the response cookies and the
 * Cookie header to send next.
 */
public class CachedPage {

	private String text;
	private String charset;
	private Long elapsedTime;
	private List<HttpCookieBo> cookies;
	private String cookieHeader;
	private String taskKey;
	private String source;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public Long getElapsedTime() {
		return elapsedTime;
	}

	public void setElapsedTime(Long elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	public List<HttpCookieBo> getCookies() {
		return cookies;
	}

	public void setCookies(List<HttpCookieBo> cookies) {
		this.cookies = cookies;
	}

	public String getCookieHeader() {
		return cookieHeader;
	}

	public void setCookieHeader(String cookieHeader) {
		this.cookieHeader = cookieHeader;
	}

	public void setTaskKey(String taskKey) {
		this.taskKey = taskKey;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
