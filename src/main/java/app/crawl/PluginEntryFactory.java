/*
 * Empty marker interface; it declares no methods.
 */
package app.crawl;

public interface PluginEntryFactory {
}
