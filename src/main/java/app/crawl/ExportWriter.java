package app.crawl;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes the configuration tables into a backup zip, one entry per table. The parameters of the
 * export remember the tables written; when the request's time runs out after a table, the rest is
 * left to the next run of the export.
 */
public class ExportWriter {

	/**
	 * Tables are always written in this fixed order.
	 */
	private final ConfigTableHandler[] tables = configTables();

	private final String owner;

	public ExportWriter(Long[] siteIds, String owner) {
		this.owner = owner;
	}

	static ConfigTableHandler[] configTables() {
		return new ConfigTableHandler[] { new CrawlBotTask(), new QueueTableSupport(), new SystemConfigHandler() };
	}

	public void write(ExportBuffer buffer, Long[] siteIds, String userName, Map<String, String> params) throws ExportException {
		buffer.getOutputStream().setComment("owner " + owner + ", user " + userName);
		Map<String, Integer> written = new HashMap<String, Integer>();
		for (ConfigTableHandler table : tables) {
			String name = table.getTableName();
			// A table named in the parameters was written by an earlier run and is skipped.
			if (params.containsKey(name)) {
				continue;
			}
			// At least one table is written per run. The exception ends this run, and the next run
			// continues from the tables recorded.
			if (!written.isEmpty() && !AppContextHolder.getInstance().getContext().isAvailable()) {
				throw new ExportException(ErrorMessages.getMessage("backup.export.continued", name));
			}
			table.exportTable(buffer, siteIds, written, true);
			// A table that put no count under its name records "null".
			params.put(name, String.valueOf(written.get(name)));
		}
	}
}
