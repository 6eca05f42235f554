/*
 * Declares an empty listener type with no methods.
 */
package app.crawl;

public interface TaskListener {
    
}
