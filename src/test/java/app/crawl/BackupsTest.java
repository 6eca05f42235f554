/*
 * Tests the backup round trip through JSON-RPC on an app started by TestApp. A backup is saved
 * with backupTableService.saveBackup, and the test polls its Crawler_BackupTable row until the
 * status is "1". It then reads the zip through the file service and unpacks it into a map from
 * short table name to XML text. Other tests run BackupExportTask directly: once from a truncated
 * zip held in the cache, and once under an App Engine environment that reports no time left. The
 * exported XML is then imported back through the table handlers.
 */
package app.crawl;

import static app.crawl.SitesTest.call;
import static app.crawl.SitesTest.id;
import static org.json.JSONObject.NULL;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evsaro.crawler.model.Crawler_BackupTable;
import com.evsaro.crawler.model.Crawler_CrawlBotTable;
import com.google.apphosting.api.ApiProxy;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class BackupsTest {

	private AppContext context;

	@Before
	public void setUp() throws Exception {
		context = TestApp.start();
	}

	@Test
	public void backups() throws Exception {
		// The nanosecond clock gives a site id that other tests are unlikely to reuse, so the
		// backup list and the zip path belong to this test.
		Long site = System.nanoTime();
		Long id = backup(site);
		// listBackups answers a JSON object whose "list" array holds the single backup made for
		// this fresh site.
		assertEquals(1, ((JSONObject) call("backupTableService.listBackups", site)).getJSONArray("list").length());
		// The LinkedHashMap keeps the zip's entry order, so this checks both which three tables
		// are present and their order.
		assertEquals("[CrawlBotTable, QueueTable, SystemConfigTable]", entries(file("/backup/" + site + ".zip")).keySet().toString());
		// An unknown id comes back as an error string, not a thrown exception; the trailing space
		// belongs to the message.
		assertEquals("error: Object with id \"-1\" not found ! ", call("backupTableService.saveBackup", -1, NULL, NULL, "1", NULL));

		// a partial backup cut short fails the export that goes on from it, its tables written
		Map<String, String> written = new HashMap<String, String>();
		// Each config table's name is mapped to "1" in the request params, so the task goes on as
		// if every table were already written.
		for (ConfigTableHandler handler : ExportWriter.configTables()) {
			written.put(handler.getTableName(), "1");
		}
		Crawler_BackupTable table = new Crawler_BackupTable();
		context.getDataSession().save(table);
		// The cache key includes the new row's id, so this cut copy does not collide with the full
		// backup file.
		String key = "/backup/cut" + table.getId() + ".zip";
		byte[] zip = file("/backup/" + site + ".zip");
		// A ZIP local header is 30 bytes, with the name length at offset 26 and the extra-field
		// length at 28; only the low byte of each little-endian length is read. For example, a
		// 20-byte name and no extra field give 30 + 20 + 0 = 50.
		int firstData = 30 + (zip[26] & 0xff) + (zip[28] & 0xff); // past the first entry's header, name and extra field
		// The copy keeps the first entry's header plus two bytes of its data, so reading that
		// entry runs out partway through.
		context.getCacheService().put(key, Arrays.copyOf(zip, firstData + 2));
		new BackupExportTask(context).execute(new ExportRequest.Builder().setBackupKey(key).setTaskId(table.getId()).setKind("BACKUP")
				.setParams(written).build());
		// The status is read as soon as execute returns, with no polling, and it must be "2"
		// rather than the "1" that awaitDone waits for.
		assertEquals("2", context.getDataSession().getById(Crawler_BackupTable.class, table.getId()).getStatus());
	}

	@Test
	public void uploadedBackupIsRestored() throws Exception {
		// Taking the nanosecond value modulo 10^8 keeps the queue name to "q" plus at most eight
		// digits.
		final String name = "q" + System.nanoTime() % 100000000;
		Long queue = id("crawlerQueueService.addQueue", new JSONObject().put("name", name).put("rate", 2).put("rateUnit", "m")
				.put("maxConcurrent", 4).put("remark", 3));
		Long site = System.nanoTime();
		Long id = backup(site);
		// The queue is removed after the backup, so only the restore can make it exist again.
		call("crawlerQueueService.removeQueue", queue);
		byte[] zip = file("/backup/" + site + ".zip");
		// ISO-8859-1 maps each byte value 0–255 to one char, so the string carries the zip bytes
		// unchanged; the next assertion checks this byte for byte.
		assertEquals("The file is uploaded; the restore runs in the background.", call("backupTableService.uploadFile",
				"/upload/" + site + ".zip", new String(zip, StandardCharsets.ISO_8859_1), id));
		assertArrayEquals(zip, file("/upload/" + site + ".zip"));
		// The upload answer says the restore runs in the background, so the test polls until the
		// removed queue name exists again.
		SitesTest.await(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return context.getQueueDao().exists(name);
			}
		});
	}

	/** Saves a backup of the site over JSON-RPC and waits for its export to finish. */
	private Long backup(Long site) throws Exception {
		// The arguments are no id (a new row), a one-element array with the site id, the target
		// file key, "0" and a remark; id() returns the new row's id.
		Long id = id("backupTableService.saveBackup", NULL, new JSONArray().put(site), "/backup/" + site + ".zip", "0", "remark");
		awaitDone(id);
		return id;
	}

	private void awaitDone(final Long id) throws InterruptedException {
		SitesTest.await(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// Status "1" marks a finished export.
				return "1".equals(context.getDataSession().getById(Crawler_BackupTable.class, id).getStatus());
			}
		});
	}

	private byte[] file(String key) throws Exception {
		// The file service maps a storage key such as "/backup/123.zip" to a local path, which is
		// then read whole.
		return Files.readAllBytes(Paths.get(context.getFileService().resolvePath(key)));
	}

	private static Map<String, String> entries(byte[] zip) throws Exception {
		Map<String, String> entries = new LinkedHashMap<String, String>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
				// The greedy ".*[._]" removes everything up to the last dot or underscore left
				// after ".xml" is dropped, so "x.y_QueueTable.xml" becomes "QueueTable".
				entries.put(e.getName().replace(".xml", "").replaceAll(".*[._]", ""), new String(in.readAllBytes(), "UTF-8"));
			}
		}
		return entries;
	}

	@Test
	public void exportGoesOnWhenTimeRunsOutImportSkipsExistingRows() throws Exception {
		String url = "http://bot/" + System.nanoTime();
		Crawler_CrawlBotTable bot = new Crawler_CrawlBotTable();
		bot.setRate(5);
		bot.setUrl(url);
		context.getDataSession().save(bot);
		SystemConfig config = context.getSystemConfig();
		config.setProperty("system.property.smtpPassword", "secret");
		config.setProperty("system.property.exported", "old");

		Crawler_BackupTable table = new Crawler_BackupTable();
		context.getDataSession().save(table);
		Long id = table.getId();
		String key = "/backup/full" + id + ".zip";
		BackupExportTask task = new BackupExportTask(context);
		ApiProxy.Environment environment = ApiProxy.getCurrentEnvironment();
		// The proxy answers getRemainingMillis with 0 and passes every other call to the saved
		// environment, so the task sees its time as used up.
		ApiProxy.setEnvironmentForCurrentThread((ApiProxy.Environment) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ApiProxy.Environment.class },
				(proxy, method, args) -> method.getName().equals("getRemainingMillis") ? 0L : method.invoke(environment, args)));
		try {
			// With zero remaining millis the context reports itself unavailable before the export
			// starts.
			assertFalse(context.isAvailable());
			// Empty params mean no table is marked written yet.
			task.execute(new ExportRequest.Builder().setBackupKey(key).setTaskId(id).setKind("BACKUP")
					.setParams(new HashMap<String, String>()).build());
		} finally {
			// Restoring the real environment in finally keeps later code on this thread from
			// seeing zero time left.
			ApiProxy.setEnvironmentForCurrentThread(environment);
		}
		// The export that ran out of time on this thread still reaches status "1", which shows it
		// went on elsewhere.
		awaitDone(id);
		Map<String, String> tables = entries(file(key));
		assertEquals("[CrawlBotTable, QueueTable, SystemConfigTable]", tables.keySet().toString());
		String properties = tables.get("SystemConfigTable");
		// The exported config carries ordinary properties but not the SMTP password value.
		assertTrue(properties.contains("system.property.exported") && !properties.contains("secret"));

		// Changing the row's url to url + "/b" makes it a different row, so this import adds it.
		new CrawlBotTask().importTable(tables.get("CrawlBotTable").replace(url + "<", url + "/b<"), null, null);
		// Importing the unchanged XML adds nothing, because the original row already exists.
		new CrawlBotTask().importTable(tables.get("CrawlBotTable"), null, null);
		String bots = "select from " + CrawlBotTask.tableClassName + " where url.startsWith(p) parameters String p";
		// Only two rows start with the url, the original and the "/b" copy, which shows the second
		// import skipped its row.
		assertEquals(2, context.getDataSession().query(bots, url).size());

		config.setProperty("system.property.exported", "new");
		String row = SystemConfigHandler.tableClassName;
		// The element is named after the handler's tableClassName, the same way the exported rows
		// are.
		String password = "<" + row + "><name>system.property.smtpPassword</name><value>x</value></" + row + ">";
		new SystemConfigHandler().importTable(properties.replace("</data>", password + "</data>"), null, null);
		// The import puts back "old" over "new", while the injected password row with "x" leaves
		// the stored password as it was.
		assertEquals("old secret", config.getProperty("system.property.exported") + " " + config.getProperty("system.property.smtpPassword"));
	}
}
