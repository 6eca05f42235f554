package app.crawl;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Runs RESTORE events: imports the configuration tables of an uploaded backup file (a zip with an
 * XML entry per table, as ExportWriter writes it): queue and bot rows that exist are skipped, each
 * system property of the backup is set (SystemConfigHandler.importTable).
 */
public class RestoreTask extends BaseTask {

	private final AppContext context;

	public RestoreTask(AppContext context) {
		this.context = context;
	}

	@Override
	public void execute(CrawlEvent event) {
		String file = context.getFileService().resolvePath(event.getParams().get("fileName"));
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(file))) {
			// Each entry is matched by name ("<table>.xml") against every configuration table; an
			// entry matching none is skipped.
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				for (ConfigTableHandler table : ExportWriter.configTables()) {
					if (entry.getName().equals(table.getTableName() + ".xml")) {
						// On a ZipInputStream, readAllBytes reads to the end of the current entry
						// only.
						table.importTable(new String(zip.readAllBytes(), StandardCharsets.UTF_8), null,
								new HashMap<String, Map<Long, Long>>());
					}
				}
			}
		} catch (IOException e) {
			// A read failure is logged and ends the loop; tables imported before it are not undone
			// here.
			ErrorLogger.logError(e);
		}
	}

	@Override
	protected QueueContext getCrawlQueue() {
		return context.getQueueContext();
	}
}
