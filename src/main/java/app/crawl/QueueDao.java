/*
 * Reads and writes Crawler_QueueTable rows through the context's data session, with every query
 * built on one base select. insert stamps both dates with one instant, and update carries the
 * stored creation date over before saving. Any dates set by the caller are overwritten.
 */
package app.crawl;

import com.evsaro.crawler.model.Crawler_QueueTable;

import java.util.Date;
import java.util.List;

/**
 * The stored task queues (Crawler_QueueTable rows).
 */
public class QueueDao {

	private static final String ALL = "select from " + Crawler_QueueTable.class.getName();

	private final AppContext context;

	public QueueDao(AppContext context) {
		this.context = context;
	}

	public boolean isEmpty() {
		return context.getDataSession().count(ALL) == 0;
	}

	public boolean exists(String name) {
		// The name is bound as the declared String parameter p rather than spliced into the query
		// text.
		return !context.getDataSession().query(ALL + " where name == p parameters String p", name).isEmpty();
	}

	@SuppressWarnings("unchecked")
	public List<Crawler_QueueTable> listQueues() {
		return context.getDataSession().query(ALL);
	}

	public Long insert(Crawler_QueueTable queue) {
		queue.setCreateDate(new Date());
		// The update date reuses the same Date object as the creation date, so both show one
		// instant.
		queue.setUpdateDate(queue.getCreateDate());
		context.getDataSession().save(queue);
		return queue.getId();
	}

	/**
	 * Stores the edited fields; the creation date stays.
	 */
	public boolean update(Crawler_QueueTable queue) {
		Crawler_QueueTable stored = context.getDataSession().getById(Crawler_QueueTable.class, queue.getId());
		// The queue must already be stored, since the stored row supplies the creation date that
		// the edited copy keeps.
		queue.setCreateDate(stored.getCreateDate());
		queue.setUpdateDate(new Date());
		context.getDataSession().update(queue);
		// Returns true unconditionally once the session call returns.
		return true;
	}

	public boolean delete(Long id) {
		context.getDataSession().deleteObject(Crawler_QueueTable.class, id);
		return true;
	}
}
