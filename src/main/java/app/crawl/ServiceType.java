package app.crawl;

/**
 * The cache services; their names prefix their cache keys.
 */
public enum ServiceType {
	SC, STAC
}
