/*
 * Mutable bean carrying a stored request profile's identity, its transport settings, and the
 * headers, cookies and body a fetch sends; fields start null and are filled through setters.
 */
package app.crawl;

import com.evsaro.plugin.bo.HttpCookieBo;

import java.util.List;
import java.util.Map;

/**
 * An HTTP request profile, as HttpRequestService builds it from a Crawler_HttpRequestTable row, with
 * the cookies and body a fetch sends.
 */
public class HttpRequestInfo {

	/**
	 * A wrapper Long, so a profile not yet saved can carry a null id.
	 */
	private Long id;
	private String name;
	private String uuid;
	private String method;
	private String encoding;
	private String userAgent;
	/**
	 * Integer rather than int, so an unset timeout stays null instead of reading as 0.
	 */
	private Integer timeout;
	private Map<String, String> headers;
	/**
	 * setCookies stores the caller's list reference, so later changes to that list show through
	 * getCookies.
	 */
	private List<HttpCookieBo> cookies;
	private String body;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public List<HttpCookieBo> getCookies() {
		return cookies;
	}

	public void setCookies(List<HttpCookieBo> cookies) {
		this.cookies = cookies;
	}

	public String getBody() {
		return body;
	}
}
