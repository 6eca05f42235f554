/*
 * Contract for a source of two long values, a total and an available amount.
 */
package app.crawl;

public interface OsInfo {
    long getTotal();

    long getAvailable();
}
