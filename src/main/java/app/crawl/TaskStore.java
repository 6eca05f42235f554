package app.crawl;

import java.util.HashMap;
import java.util.Map;

/**
 * Resets a counter to the number of stored records: submit queues the recount (STATISTIC_RESET),
 * execute counts the records of the class for the site and sets the counter (type, remark).
 */
public class TaskStore implements EventHandler {

	private final AppContext context;

	public TaskStore(AppContext context) {
		this.context = context;
	}

	/**
	 * @param start where a batch of records resumes; a whole recount starts at 0
	 */
	public void submit(Long siteId, String className, String type, String remark, int start) {
		Map<String, String> params = new HashMap<String, String>();
		// Params travel as strings; a null siteId becomes "null" and makes Long.valueOf in execute
		// throw.
		params.put("siteId", String.valueOf(siteId));
		params.put("className", className);
		params.put("type", type);
		params.put("remark", remark);
		context.getQueueContext().submit(new CrawlEvent(CrawlKind.STATISTIC_RESET, params));
	}

	@Override
	public void execute(CrawlEvent event) {
		Map<String, String> params = event.getParams();
		int count = context.getDataSession().count("select id from " + params.get("className") + " where siteId == "
				+ Long.valueOf(params.get("siteId")));
		CounterEntry counter = new CounterEntry();
		counter.setType(params.get("type"));
		counter.setRemark(params.get("remark"));
		counter.setCount(count);
		// Absolute: the stored count replaces the counter rather than adding to it.
		counter.setAbsolute(true);
		context.getStatisticService().submit(counter);
	}
}
