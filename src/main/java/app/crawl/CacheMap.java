package app.crawl;

/**
 * A cache of values of one kind, kept by the application context.
 */
public class CacheMap<T> {
}
