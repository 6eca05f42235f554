/*
 * Parses a queue.xml stream with dom4j into one CacheEntry per queue element, keyed by queue name
 * in file order.
 */
package app.crawl;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Reads the queue definitions of a GAE queue.xml.
 */
public abstract class BaseTaskQueue {

	/**
	 * @return the queues by name
	 */
	protected Map<String, CacheEntry> loadEntries(InputStream queueXml) {
		Map<String, CacheEntry> entries = new LinkedHashMap<String, CacheEntry>();
		// Only document errors are caught; they are logged, and the queues read so far are
		// returned.
		try {
			Document doc = new SAXReader().read(queueXml);
			for (Element queue : doc.getRootElement().elements("queue")) {
				// A queue without max-concurrent-requests gets a null limit.
				String max = queue.elementTextTrim("max-concurrent-requests");
				CacheEntry entry = new CacheEntry(queue.elementTextTrim("name"), queue.elementTextTrim("rate"),
						max == null ? null : Integer.valueOf(max));
				// Only pull-mode queues are marked persistent; any other mode, or none, leaves
				// them not persistent.
				entry.setPersistent("pull".equals(queue.elementTextTrim("mode")));
				// A repeated name replaces the earlier entry but keeps that entry's original
				// position in the map.
				entries.put(entry.getName(), entry);
			}
		} catch (DocumentException e) {
			ErrorLogger.logError(e);
		}
		return entries;
	}
}
