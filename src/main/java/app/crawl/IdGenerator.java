package app.crawl;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Unique ids for rows that carry their own key: milliseconds at start, then counted up.
 */
public final class IdGenerator {

	private static final AtomicLong last = new AtomicLong(System.currentTimeMillis());

	private IdGenerator() {
	}

	public static Long nextId() {
		return last.incrementAndGet();
	}
}
