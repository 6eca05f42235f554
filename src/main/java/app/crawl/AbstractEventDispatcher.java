/*
 * Keeps a handler list per event kind in an EnumMap; subclasses register handlers and implement
 * the dispatching.
 */
package app.crawl;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each crawl event to the handlers registered for its kind.
 */
public abstract class AbstractEventDispatcher {

	protected final Map<CrawlKind, List<EventHandler>> handlers = new EnumMap<CrawlKind, List<EventHandler>>(CrawlKind.class);

	protected void register(CrawlKind kind, EventHandler handler) {
		// A null handler is ignored; each kind's list is created on its first registration.
		if (handler != null) {
			if (!handlers.containsKey(kind)) {
				handlers.put(kind, new CopyOnWriteArrayList<EventHandler>());
			}
			handlers.get(kind).add(handler);
		}
	}

	public abstract void dispatchEvent(CrawlEvent e);

	protected abstract CacheRegion getTaskQueueAdapter();
}
