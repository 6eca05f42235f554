package app.crawl;

import static app.crawl.SitesTest.call;
import static app.crawl.SitesTest.id;
import static org.json.JSONObject.NULL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evsaro.crawler.model.Crawler_BackupTable;
import com.evsaro.crawler.model.Crawler_CrawlBotTable;
import com.google.apphosting.api.ApiProxy;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BackupsTest {

	private AppContext context;

	private AbstractEventDispatcher dispatcher;

	@Before
	public void setUp() throws Exception {
		context = TestApp.start();
		Field field = QueueContext.class.getDeclaredField("dispatcher");
		field.setAccessible(true);
		dispatcher = (AbstractEventDispatcher) field.get(context.getQueueContext());
	}

	@After
	public void tearDown() {
		context.getQueueContext().setDispatcher(dispatcher);
	}

	@Test
	public void backups() throws Exception {
		Long site = System.nanoTime();
		Long first = id("backupTableService.saveBackup", NULL, new JSONArray().put(site), "a.zip", "0", "first");
		Long second = id("backupTableService.saveBackup", NULL, new JSONArray().put(site), "b.zip", "0", "second");
		call("backupTableService.saveBackup", first, NULL, NULL, "1", NULL);
		assertEquals(2, ((JSONObject) call("backupTableService.listBackups", site)).getJSONArray("list").length());
		assertEquals("1", context.getBackupService().findBackupsByIds(Arrays.asList(first, second)).get(0).getStatus());
		assertEquals("error: Object with id \"-1\" not found ! ", call("backupTableService.saveBackup", -1, NULL, NULL, "1", NULL));

		BlockingQueue<CrawlEvent> events = capture();
		assertEquals("The file is uploaded; the restore runs in the background.",
				context.getBackupService().uploadFile("/upload/" + site, new byte[] { 7 }, first));
		CrawlEvent restore = events.poll(15, TimeUnit.SECONDS);
		assertEquals(CrawlKind.RESTORE + " /upload/" + site, restore.getKind() + " " + restore.getParams().get("fileName"));
		assertEquals(7, Files.readAllBytes(Paths.get(context.getFileService().resolvePath("/upload/" + site)))[0]);
	}

	private BlockingQueue<CrawlEvent> capture() {
		BlockingQueue<CrawlEvent> events = new LinkedBlockingQueue<CrawlEvent>();
		context.getQueueContext().setDispatcher(new AbstractEventDispatcher() {
			@Override
			public void dispatchEvent(CrawlEvent e) {
				events.add(e);
			}

			@Override
			protected CacheRegion getRepository() {
				return null;
			}
		});
		return events;
	}

	private static Map<String, String> entries(byte[] zip) throws Exception {
		Map<String, String> entries = new LinkedHashMap<String, String>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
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

		Long id = context.getBackupService().saveBackup(null, null, "full.zip", "0", null);
		String key = "/backup/full" + id + ".zip";
		BackupExportTask task = new BackupExportTask(context);
		BlockingQueue<CrawlEvent> events = capture();
		ApiProxy.Environment environment = ApiProxy.getCurrentEnvironment();
		ApiProxy.setEnvironmentForCurrentThread((ApiProxy.Environment) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ApiProxy.Environment.class },
				(proxy, method, args) -> method.getName().equals("getRemainingMillis") ? 0L : method.invoke(environment, args)));
		try {
			task.execute(new ExportRequest.Builder().setBackupKey(key).setTaskId(id).setKind("BACKUP")
					.setParams(new HashMap<String, String>()).build());
		} finally {
			ApiProxy.setEnvironmentForCurrentThread(environment);
		}
		assertEquals("[CrawlBotTable]", entries(context.getCacheService().get(key)).keySet().toString());
		ExportRequest next = (ExportRequest) events.poll(15, TimeUnit.SECONDS);
		assertEquals(CrawlKind.BACKUP + key, next.getKind() + next.getBackupKey());

		task.execute(next);
		assertNull(context.getCacheService().get(key));
		assertEquals("1", context.getDataSession().getById(Crawler_BackupTable.class, id).getStatus());
		Map<String, String> tables = entries(Files.readAllBytes(Paths.get(context.getFileService().resolvePath(key))));
		assertEquals("[CrawlBotTable, QueueTable, SystemConfigTable]", tables.keySet().toString());
		String properties = tables.get("SystemConfigTable");
		assertTrue(properties.contains("system.property.exported") && !properties.contains("secret"));

		new CrawlBotTask().loadConfigs(tables.get("CrawlBotTable").replace(url + "<", url + "/b<"), null, null);
		new CrawlBotTask().loadConfigs(tables.get("CrawlBotTable"), null, null);
		String bots = "select from " + CrawlBotTask.tableClassName + " where url.startsWith(p) parameters String p";
		assertEquals(2, context.getDataSession().query(bots, url).size());

		context.getQueueContext().setDispatcher(dispatcher);
		context.getDataSession().delete("select from " + CrawlBotTask.tableClassName + " where url=='" + url + "'");
		context.getBackupService().uploadFile("/upload/restore" + id, Files.readAllBytes(Paths.get(context.getFileService().resolvePath(key))), id);
		SitesTest.await(() -> context.getDataSession().query(bots, url).size() == 2);

		config.setProperty("system.property.exported", "new");
		String row = SystemConfigHandler.tableClassName;
		String password = "<" + row + "><name>system.property.smtpPassword</name><value>x</value></" + row + ">";
		new SystemConfigHandler().loadConfigs(properties.replace("</data>", password + "</data>"), null, null);
		assertEquals("old secret", config.getProperty("system.property.exported") + " " + config.getProperty("system.property.smtpPassword"));
	}
}
