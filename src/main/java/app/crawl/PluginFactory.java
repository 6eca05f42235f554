package app.crawl;

/**
 * Makes the plugins of one kind.
 */
public interface PluginFactory<T> {
}
