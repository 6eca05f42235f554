package app.crawl;

/**
 * The primary cache the listener hands to the context at start.
 */
public class ScheduleFactory extends CacheService {
}
