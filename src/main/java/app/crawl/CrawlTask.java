package app.crawl;

import java.util.Map;

/**
 * A task for a GAE task queue: the queue, the URL it calls, the method and headers.
 */
public class CrawlTask {

	private String queueName;
	private String url;
	private HttpMethodKind methodKind;
	private Map<String, String> headers;

	public CrawlTask(String queueName, String url, HttpMethodKind methodKind, Map<String, String> headers) {
		this.queueName = queueName;
		this.url = url;
		this.methodKind = methodKind;
		this.headers = headers;
	}

	public String getQueueName() {
		return queueName;
	}

	public String getUrl() {
		return url;
	}

	public HttpMethodKind getMethodKind() {
		return methodKind;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}
}
