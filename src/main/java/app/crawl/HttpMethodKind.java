package app.crawl;

/**
 * How a task of a GAE queue is delivered.
 */
public enum HttpMethodKind {
	GET, POST, PULL
}
