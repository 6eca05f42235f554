/*
 * Declares another empty, method-free interface that types can implement as a marker.
 */
package app.crawl;

public interface PageHook {
}
