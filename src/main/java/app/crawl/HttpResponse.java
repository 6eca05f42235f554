package app.crawl;

import java.util.Map;

/**
 * An HTTP response: status code, headers (values of a repeated header joined by new lines), the body
 * in its charset and the URL it came from.
 */
public class HttpResponse {

	private int statusCode;
	private Map<String, String> headers;
	private String body;
	private int contentLength;
	private String charset;
	private String url;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
