package app.crawl;

import java.util.Map;

/**
 * A configuration table that a backup exports as XML and a restore imports.
 */
public interface ConfigTableHandler {

	String getTableName();

	/**
	 * The query for one id's rows; buildBatchQuery covers several ids in one query.
	 */
	String buildSelectQuery(Long id);

	/**
	 * All ids are selected by one query.
	 */
	String buildBatchQuery(Long[] ids);

	/**
	 * Writes the table's rows into the buffer and counts them in tables under the table name, or,
	 * when not exported, takes the table out of tables.
	 */
	void exportTable(ExportBuffer buffer, Long[] ids, Map<String, Integer> tables, boolean exported);

	/**
	 * Stores the rows of the XML that the table does not hold yet.
	 */
	void importTable(String xml, Long id, Map<String, Map<Long, Long>> newIds);
}
