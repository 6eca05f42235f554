package app.crawl;

/**
 * Deletes stored records together with their counters.
 */
public class TableService {

	private final AppContext context;

	public TableService(AppContext context) {
		this.context = context;
	}

	/**
	 * Deletes the record of the class and takes it off the type's count and off the count the
	 * type keeps under the remark (the record's owner, such as its site).
	 *
	 * @param start where a batch of deletes resumes; a single record starts at 0
	 */
	public void deleteRecord(Long id, String className, String type, String remark, int start) {
		try {
			context.getDataSession().deleteObject(Class.forName(className), id);
		} catch (ClassNotFoundException e) {
			throw new CrawlException(e.getMessage());
		}
		// The type's count drops by one after the delete; an unknown class throws before any count
		// changes.
		context.getStatisticService().record(-1, type);
		// Without a remark only the type's total changes.
		if (remark != null) {
			context.getStatisticService().recordWithRemark(-1, type, remark);
		}
	}
}
