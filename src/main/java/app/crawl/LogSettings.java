package app.crawl;

/**
 * Kept by the application context.
 */
public class LogSettings {
}
