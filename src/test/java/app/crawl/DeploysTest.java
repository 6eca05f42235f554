/*
 * Drives a crawl site's data deploys end to end against the app that TestApp starts. The tests
 * create, list, rename, deactivate and remove deploy records through JSON-RPC calls, and load
 * deploy plugins from a jar and plugin.properties files under the file service's /plugin
 * directory. They also deliver saved crawl data to a plugin, or post it to a deploy URL and retry
 * a failed post on schedule, and serve a site's data as JSON or RSS through CrawlDataServlet. Site
 * names and plugin ids carry System.nanoTime(), so repeated runs against the same store do not
 * collide. The save and delivered helpers link data processing to the deploy-success counter,
 * which is keyed by a crawl log id.
 */
package app.crawl;

import static app.crawl.SitesTest.call;
import static app.crawl.SitesTest.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.evsaro.common.datastore.Text;
import com.evsaro.crawler.model.Crawler_CrawlDataTable;
import com.evsaro.crawler.model.Crawler_DeployTable;
import com.evsaro.plugin.DataDeployPlugin;
import com.evsaro.plugin.bo.DataDeployPluginBo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.tools.ToolProvider;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class DeploysTest {

	private AppContext context;

	@Before
	public void setUp() {
		// Each test reads its DAOs, repositories and services through this context.
		context = TestApp.start();
	}

	/**
	 * Builds the payload for addDeploy and updateDeploy: an ACTIVE deploy of task type "after".
	 * JSONObject.put returns the same object, so callers chain id, deployer or deployPath onto the
	 * result.
	 */
	private static JSONObject deploy(Long siteId, String name) throws Exception {
		return new JSONObject().put("siteId", siteId).put("siteName", name).put("status", "ACTIVE").put("taskType", "after");
	}

	@Test
	public void deploys() throws Exception {
		Long site = id("siteServiceImpl.addSite", new JSONObject().put("name", "deploys" + System.nanoTime()));
		String digest = context.getSiteDao().findById(site).getCacheMd5Digest();
		Long first = id("deployHandler.addDeploy", deploy(site, "first"));
		Long second = id("deployHandler.addDeploy", deploy(site, "second"));
		// Adding deploys must change the site's cache MD5 digest, so anything keyed on the old
		// digest sees the site as changed.
		assertNotEquals(digest, context.getSiteDao().findById(site).getCacheMd5Digest());
		String list = (String) call("deployHandler.findDeployJson", site);
		assertTrue(list.contains("\"first\"") && list.contains("\"second\""));
		assertTrue(((String) call("deployHandler.listDeployJson")).contains("\"id\":" + second));
		DeployTableRepository repository = context.getDeployTableRepository();
		assertEquals(2, repository.findActiveRecords(site, "after").size());
		// The second argument of isNameTaken is an id to leave out. With null, any deploy named
		// "first" counts. Leaving out first, the name "second" is still taken by the other deploy.
		assertTrue(repository.isNameTaken(site, null, "first") && repository.isNameTaken(site, first, "second"));
		// Leaving out first itself, its own name is free, which is what lets a deploy be saved
		// again under an unchanged name.
		assertFalse(repository.isNameTaken(site, first, "first"));
		// Deactivating first leaves only second among the active "after" records, so the count
		// drops from 2 to 1.
		assertEquals(true, call("deployHandler.updateDeployStatus", first, site, "INACTIVE"));
		assertEquals(1, repository.findActiveRecords(site, "after").size());
		// A deploy added without deployPath has no deploy URL until an update supplies one.
		assertEquals(null, repository.findRecordById(second).getDeployUrl());
		// The deployPath of the update JSON is stored as the record's deployUrl, as read back
		// below. The new name contains an apostrophe, so it must pass through unchanged.
		assertEquals(true, call("deployHandler.updateDeploy", deploy(site, "Bob's").put("id", second).put("deployPath", "http://localhost:9/in")));
		assertEquals("Bob's", repository.findById(second).getName());
		assertEquals("http://localhost:9/in", repository.findRecordById(second).getDeployUrl());
		assertTrue(repository.isNameTaken(site, first, "Bob's"));
		assertEquals(true, call("deployHandler.removeDeploy", first));

		// Once first is removed, second still belongs to the site, so the site cannot be removed.
		// A fresh site with no deploys answers "success".
		assertEquals("The site still has data deploys.", call("siteServiceImpl.checkSiteRemovable", site));
		Long empty = id("siteServiceImpl.addSite", new JSONObject().put("name", "empty" + System.nanoTime()));
		assertEquals("success", call("siteServiceImpl.checkSiteRemovable", empty));
	}

	@Test
	public void pluginDeploys() throws Exception {
		File src = Files.createTempDirectory("plugin").toFile();
		// Template for a nested plugin class: the first %s is the class name, the second is the
		// body of execute.
		String plugin = "public static class %s implements DataDeployPlugin { public String execute(DataDeployPluginBo b) { %s; } }";
		write(new File(src, "p/Ok.java"), "package p; import com.evsaro.plugin.*; import com.evsaro.plugin.bo.*; public class Ok { "
				+ String.format(plugin, "Done", "return b.getTitle() + b.getCss().get(\"main\")")
				+ String.format(plugin, "Fails", "throw new RuntimeException(\"refused\")")
				+ "public static class Hidden extends Done { private Hidden() { } } }");
		// The compiler gets the test class path so the plugin interfaces resolve. run returns 0
		// only when compilation succeeds, and the null streams use the standard console streams.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"),
				src + "/p/Ok.java"));
		long id = System.nanoTime();
		// The jar sits in the directory of plugin id. The four properties files below use ids id
		// to id+3, and all of them point back at this one jar.
		File jar = new File(context.getFileService().resolvePath("/plugin/" + id + "/p.jar"));
		jar.getParentFile().mkdirs();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			// Picks Ok.class and its nested class files. Each entry keeps the "p/" prefix so that
			// a name like p.Ok$Done resolves inside the jar.
			for (File c : new File(src, "p").listFiles((dir, name) -> name.endsWith(".class"))) {
				out.putNextEntry(new ZipEntry("p/" + c.getName()));
				out.write(Files.readAllBytes(c.toPath()));
			}
		}
		String[] classes = { "Done", "Fails", "Hidden", "Missing" };
		for (int i = 0; i < classes.length; i++) {
			// Each properties file gives a name, deployClass as a binary name with $ for the
			// nested class, the shared jarFiles path, and css.main, which Done reads back through
			// getCss().get("main").
			write(new File(context.getFileService().resolvePath("/plugin/" + (id + i) + "/plugin.properties")),
					"name=n\ndeployClass=p.Ok$" + classes[i] + "\njarFiles=/plugin/" + id + "/p.jar\ncss.main=.css\n");
		}
		String[] answers = new String[4];
		for (int i = 0; i < 4; i++) {
			// Runs plugin id+i with title "t". The answer is the plugin's return value, or an
			// error text when the plugin throws or cannot be loaded.
			answers[i] = new PluginDeployer().deploy(context, id + i, "t", "text", 1, null, null, "cb");
		}
		// Done returns "t" plus ".css". The message of the exception from Fails comes back as its
		// answer, so the two joined read "t.css refused".
		assertEquals("t.css refused", answers[0] + " " + answers[1]);
		// Hidden has only a private constructor, so creating it fails with an access error whose
		// text ends with the private modifier.
		assertTrue(answers[2].endsWith("modifiers \"private\""));
		// The jar has no class named Missing, so the answer is the generic load failure.
		assertEquals("The data deploy plugin could not be loaded.", answers[3]);
	}

	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		// Files.write creates the file or truncates an existing one, and getBytes uses the
		// platform's default charset.
		Files.write(file.toPath(), text.getBytes());
	}

	/** The data deploy plugin of the delivery test: keeps what it receives. */
	public static class Received implements DataDeployPlugin {
		/**
		 * Static and copy-on-write, because the deploy code creates its own instance and may call
		 * execute off the test thread.
		 */
		static final List<String> got = new CopyOnWriteArrayList<String>();

		public String execute(DataDeployPluginBo data) {
			// Joins title and contents with one space, which the regular expressions in the test
			// match against.
			got.add(data.getTitle() + " " + data.getContents());
			return "success";
		}
	}

	private void save(Long site, String price, Long log) {
		// Processes one crawled record holding a single price field under the given log id. The
		// JSON is a list of records, and each record is a list of name/value fields.
		context.getDataProcessor().processData(context.getSiteDao().findById(site), null, 1L, "u", "u",
				"[[{\"name\":\"price\",\"value\":\"" + price + "\"}]]", CrawlStatus2.STATUS_DATA, 1, 0L, "seq", log, true);
	}

	private Integer delivered(Long log) {
		// Returns the SCHEDULE_URL_DEPLOY_SUCCESS count for the log id, which is passed as a
		// string.
		return context.getStatisticService().getCount(EntityType.SCHEDULE_URL_DEPLOY_SUCCESS.name(), String.valueOf(log));
	}

	@Test
	public void savedDataGoesOnceToThePluginOfAnActiveDeploy() throws Exception {
		Long site = id("siteServiceImpl.addSite", new JSONObject().put("name", "plugged" + System.nanoTime()));
		long plugin = System.nanoTime();
		// The properties name Received by its binary name and list no jar, since the class is on
		// the test class path.
		write(new File(context.getFileService().resolvePath("/plugin/" + plugin + "/plugin.properties")),
				"name=r\ndeployClass=" + Received.class.getName() + "\n");
		// deployer holds the plugin id, which links this deploy to the properties file above.
		Long deploy = id("deployHandler.addDeploy", deploy(site, "plugged").put("deployer", plugin));
		Long log = System.nanoTime();
		save(site, "1", log);
		// The deploy is updated between the two saves. Both saves must still reach the plugin,
		// each exactly once, so got ends with 2 entries and the counter reads 2.
		call("deployHandler.updateDeploy", deploy(site, "plugged").put("deployer", plugin).put("id", deploy));
		save(site, "2", log);
		assertEquals(2, Received.got.size());
		// The title is the deploy's name "plugged". The contents are the record turned into one
		// JSON object, with a generated numeric id as a string beside the price.
		assertTrue(Received.got.get(0).matches("plugged \\[\\{\"id\":\"\\d+\",\"price\":\"1\"\\}\\]"));
		assertTrue(Received.got.get(1).matches("plugged \\[\\{\"id\":\"\\d+\",\"price\":\"2\"\\}\\]"));
		assertEquals(Integer.valueOf(2), delivered(log));
	}

	@Test
	public void savedDataIsPostedToTheDeployUrlAndAFailedDeliveryRetried() throws Exception {
		final List<String> seen = new CopyOnWriteArrayList<String>();
		// A one-slot array so the handler can read a status that the test changes later. It starts
		// at 500 so the first post fails.
		final int[] status = { 500 };
		// Port 0 binds any free port, and the URL below reads it back from the server's address.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// Records query, Content-Type, the X-Test header and the body, separated by "|".
				// The reply has no body (length -1).
				seen.add(exchange.getRequestURI().getQuery() + "|" + exchange.getRequestHeaders().getFirst("Content-Type") + "|"
						+ exchange.getRequestHeaders().getFirst("X-Test") + "|" + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
				exchange.sendResponseHeaders(status[0], -1);
				exchange.close();
			}
		});
		server.start();
		try {
			Long site = id("siteServiceImpl.addSite", new JSONObject().put("name", "posted" + System.nanoTime()));
			Crawler_DeployTable deploy = new Crawler_DeployTable();
			deploy.setSiteId(site);
			deploy.setStatus("ACTIVE");
			deploy.setDeployUrl("http://localhost:" + server.getAddress().getPort() + "/in");
			deploy.setDeployParams("key=v");
			// The HTTP request settings carry charset UTF-8 and the header line "X-Test: yes". The
			// check below shows that this header reaches the server.
			deploy.setHttpRequestId(id("httpRequestService.createRequest", "p" + System.nanoTime(), "UTF-8", "X-Test: yes"));
			context.getDeployTableRepository().insertAndGetId(deploy);
			final Long log = context.getCrawlDataLogStore().createLog(site, "t", "R3");
			save(site, "1", log);
			// The deploy params "key=v" become the query string, and the body is sent as UTF-8
			// JSON.
			assertTrue(seen.get(0).matches("key=v\\|application/json;charset=utf-8\\|yes\\|\\[\\{\"id\":\"\\d+\",\"price\":\"1\"\\}\\]"));
			// The 500 reply means the delivery is not counted as a success.
			assertEquals(Integer.valueOf(0), delivered(log));
			// The log is finished before the retry. The listings below must still count the later
			// delivery.
			context.getCrawlDataLogStore().markFinished(log, new Date());

			status[0] = 200;
			// A deploy schedule event with no parameters triggers the retry, now answered with
			// 200. await then polls until the success count reaches 1.
			context.getQueueContext().submit(new CrawlEvent(CrawlKind.DEPOLY_SCHEDULE, new HashMap<String, String>()));
			SitesTest.await(new BooleanSupplier() {
				public boolean getAsBoolean() {
					return Integer.valueOf(1).equals(delivered(log));
				}
			});
			// The retry must send exactly the same request as the failed post.
			assertEquals(seen.get(0), seen.get(1));
			for (Object shown : Arrays.asList(call("crawlDataLogJsonProvider.listCrawlLogJson", site, 0, 10),
					call("crawlDataLogJsonProvider.listRecentCrawlLogJson", site))) {
				assertTrue("delivered after the log finished", ((String) shown).contains("\"deploySuccess\":1,"));
			}
			// With the server answering 200, a further save posts straight away: 3 requests in all
			// and a count of 2.
			save(site, "2", log);
			assertEquals(3, seen.size());
			assertTrue(seen.get(2).endsWith("\"price\":\"2\"}]"));
			assertEquals(Integer.valueOf(2), delivered(log));
		} finally {
			// Runs in finally so the port is released even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void siteDataAsJsonAndRss() throws Exception {
		// Both name and domain contain "&", so the RSS must escape them for the XML to parse.
		Long site = id("siteServiceImpl.addSite", new JSONObject().put("name", "Feed & news").put("domain", "http://localhost/f?a=1&b=2"));
		Crawler_CrawlDataTable row = new Crawler_CrawlDataTable();
		row.setSiteId(site);
		row.setData(new Text("[{\"name\":\"title\",\"value\":\"Hello\"},{\"name\":\"link\",\"value\":\"http://localhost/f?id=1&page=2\"}]"));
		context.getDataSession().save(row);

		assertEquals("application/json;charset=utf-8 [{\"id\":\"" + row.getId() + "\",\"title\":\"Hello\",\"link\":\"http://localhost/f?id\\u003d1\\u0026page\\u003d2\"}]",
				feed(site, "json"));
		String rss = feed(site, "rss");
		assertTrue(rss.startsWith("text/xml <?xml"));
		// Parsing the body after the "text/xml " prefix with a DOM parser fails if any "&" was
		// left raw.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(rss.substring("text/xml ".length()))));
		XPath xpath = XPathFactory.newInstance().newXPath();
		// The channel title and link come from the site's name and domain.
		assertEquals("Feed & news http://localhost/f?a=1&b=2", xpath.evaluate("concat(/rss/channel/title, ' ', /rss/channel/link)", doc));
		// The item title and link come from the row's fields. The description is empty, which
		// leaves the trailing space.
		assertEquals("Hello http://localhost/f?id=1&page=2 ",
				xpath.evaluate("concat(//item/title, ' ', //item/link, ' ', //item/description)", doc));
	}

	/** The content type and the text that /data?siteId=..&type=.. answers. */
	private String feed(final Long site, final String type) throws Exception {
		// out collects what the servlet writes, and contentType holds the last value given to
		// setContentType.
		final StringWriter out = new StringWriter();
		final String[] contentType = new String[1];
		new CrawlDataServlet().doGet(TestApp.fake(HttpServletRequest.class, new TestApp.Answer() {
			public Object answer(String method, Object[] args) {
				// The fake request answers every call by its first argument: "siteId" gets the
				// site id and any other key gets type, so the "type" parameter reads as type.
				return "siteId".equals(args[0]) ? String.valueOf(site) : type;
			}
		}), TestApp.fake(HttpServletResponse.class, new TestApp.Answer() {
			public Object answer(String method, Object[] args) {
				if (method.equals("setContentType")) {
					contentType[0] = (String) args[0];
				}
				// getWriter returns a writer over out, and every other response method returns
				// null.
				return method.equals("getWriter") ? new PrintWriter(out) : null;
			}
		}));
		// Returns the content type and the body joined by one space, the form the assertions above
		// compare.
		return contentType[0] + " " + out;
	}
}
