package app.crawl;

/**
 * A store of values of one kind.
 */
public interface BaseStore<T> {
}
