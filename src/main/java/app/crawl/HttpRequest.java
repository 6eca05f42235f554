/*
 * Mutable holder for one outgoing HTTP request. Only the proxy is fixed at construction, and every
 * other field is set afterwards, starting as null or zero.
 */
package app.crawl;

import java.net.Proxy;
import java.util.Map;

/**
 * An HTTP request: URL, method, headers, cookie header, body and timeouts, sent through its proxy.
 */
public class HttpRequest {

	/**
	 * Final and set only by the constructor, so a request keeps the proxy it was made with.
	 */
	private final Proxy proxy;
	private String url;
	private String method;
	private String charset;
	private Map<String, String> headers;
	/**
	 * Cookies are held as one header string rather than as a list of cookies.
	 */
	private String cookies;
	private String body;
	/**
	 * Both timeouts stay 0 until set; no unit is fixed by this class.
	 */
	private int connectTimeout;
	private int readTimeout;
	private int retryCount;

	public HttpRequest(Proxy proxy) {
		this.proxy = proxy;
	}

	public Proxy getProxy() {
		return proxy;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public String getCookies() {
		return cookies;
	}

	public void setCookies(String cookies) {
		this.cookies = cookies;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
}
