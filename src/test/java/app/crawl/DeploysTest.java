package app.crawl;

import static app.crawl.SitesTest.call;
import static app.crawl.SitesTest.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.evsaro.common.datastore.Text;
import com.evsaro.crawler.model.Crawler_CrawlDataTable;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.tools.ToolProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class DeploysTest {

	private AppContext context;

	@Before
	public void setUp() {
		context = TestApp.start();
	}

	private static JSONObject deploy(Long siteId, String name) throws Exception {
		return new JSONObject().put("siteId", siteId).put("siteName", name).put("status", "ACTIVE").put("taskType", "after");
	}

	@Test
	public void deploys() throws Exception {
		Long site = id("siteServiceImpl.addSite", new JSONObject().put("name", "deploys" + System.nanoTime()));
		String digest = context.getSiteDao().findById(site).getCacheMd5Digest();
		Long first = id("deployHandler.addDeploy", deploy(site, "first"));
		Long second = id("deployHandler.addDeploy", deploy(site, "second"));
		assertNotEquals(digest, context.getSiteDao().findById(site).getCacheMd5Digest());
		String list = (String) call("deployHandler.findDeployJson", site);
		assertTrue(list.contains("\"first\"") && list.contains("\"second\""));
		assertTrue(((String) call("deployHandler.listDeployJson")).contains("\"id\":" + second));
		DeployTableRepository repository = context.getDeployTableRepository();
		assertEquals(2, repository.findRecordsByGroup(site, "after").size());
		assertTrue(repository.isNameTaken(site, null, "first") && repository.isNameTaken(site, first, "second"));
		assertFalse(repository.isNameTaken(site, first, "first"));
		assertEquals(true, call("deployHandler.updateDeployStatus", first, site, "INACTIVE"));
		assertEquals(1, repository.findRecordsByGroup(site, "after").size());
		assertEquals(true, call("deployHandler.updateDeploy", deploy(site, "renamed").put("id", second)));
		assertEquals("renamed", repository.findById(second).getName());
		assertEquals(true, call("deployHandler.removeDeploy", first));

		assertEquals("The site still has data deploys.", call("siteServiceImpl.checkSiteRemovable", site));
		Long empty = id("siteServiceImpl.addSite", new JSONObject().put("name", "empty" + System.nanoTime()));
		assertEquals("success", call("siteServiceImpl.checkSiteRemovable", empty));
	}

	@Test
	public void pluginDeploys() throws Exception {
		File src = Files.createTempDirectory("plugin").toFile();
		String plugin = "public static class %s implements DataDeployPlugin { public String execute(DataDeployPluginBo b) { %s; } }";
		write(new File(src, "p/Ok.java"), "package p; import com.evsaro.plugin.*; import com.evsaro.plugin.bo.*; public class Ok { "
				+ String.format(plugin, "Done", "return b.getTitle() + b.getCss().get(\"main\")")
				+ String.format(plugin, "Fails", "throw new RuntimeException(\"refused\")")
				+ "public static class Hidden extends Done { private Hidden() { } } }");
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"),
				src + "/p/Ok.java"));
		long id = System.nanoTime();
		File jar = new File(context.getFileService().resolvePath("/plugin/" + id + "/p.jar"));
		jar.getParentFile().mkdirs();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			for (File c : new File(src, "p").listFiles((dir, name) -> name.endsWith(".class"))) {
				out.putNextEntry(new ZipEntry("p/" + c.getName()));
				out.write(Files.readAllBytes(c.toPath()));
			}
		}
		String[] classes = { "Done", "Fails", "Hidden", "Missing" };
		for (int i = 0; i < classes.length; i++) {
			write(new File(context.getFileService().resolvePath("/plugin/" + (id + i) + "/plugin.properties")),
					"name=n\ndeployClass=p.Ok$" + classes[i] + "\njarFiles=/plugin/" + id + "/p.jar\ncss.main=.css\n");
		}
		String[] answers = new String[4];
		for (int i = 0; i < 4; i++) {
			answers[i] = new PluginDeployer().deploy(context, id + i, "t", "text", 1, null, null, "cb");
		}
		assertEquals("t.css refused", answers[0] + " " + answers[1]);
		assertTrue(answers[2].endsWith("modifiers \"private\""));
		assertEquals("The data deploy plugin could not be loaded.", answers[3]);
	}

	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes());
	}

	@Test
	public void siteDataAsJsonAndRss() throws Exception {
		Long site = id("siteServiceImpl.addSite", new JSONObject().put("name", "Feed & news").put("domain", "http://localhost/f"));
		Crawler_CrawlDataTable row = new Crawler_CrawlDataTable();
		row.setSiteId(site);
		row.setData(new Text("[{\"name\":\"h1\",\"value\":\"Hello\"},{\"name\":\"body\",\"value\":\"x\"}]"));
		context.getDataSession().save(row);
		List<Crawler_CrawlDataTable> rows = Collections.singletonList(row);

		CrawlDataExporter json = new CrawlDataExporter(context);
		assertEquals("[{\"id\":\"" + row.getId() + "\",\"h1\":\"Hello\",\"body\":\"x\"}]", json.exportRows(rows, site));
		CdlcSettings fieldMaps = context.getServices().getFieldMapper();
		fieldMaps.updateField(String.valueOf(site), "json", Collections.singletonMap("h1", "title"));
		assertEquals("[{\"id\":\"" + row.getId() + "\",\"title\":\"Hello\"}]", json.exportRows(rows, site));

		fieldMaps.updateField(String.valueOf(site), "rss", Collections.singletonMap("title", "h1"));
		String rss = new RssRenderer(context).exportRows(rows, site);
		assertTrue(rss.startsWith("<?xml") && rss.contains("<title><![CDATA[Feed & news]]></title>\n<link>http://localhost/f</link>")
				&& rss.contains("<item>\n<title><![CDATA[Hello]]></title>\n<link></link>"));
	}
}
