package app.crawl;

import java.util.Map;

/**
 * Work for the crawler: its kind picks the tasks that run it.
 */
public class CrawlEvent extends QueueTask {

	private final CrawlKind kind;

	private final Map<String, String> params;

	public CrawlEvent(CrawlKind kind, Map<String, String> params) {
		this.kind = kind;
		this.params = params;
	}

	public CrawlKind getKind() {
		return kind;
	}

	public Map<String, String> getParams() {
		return params;
	}
}
