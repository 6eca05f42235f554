/*
 * Drives the site, site task, crawl rule and task rule services through JSON-RPC, then checks
 * results both in the answers and directly through the DAO, caches and data session. call turns an
 * RPC error into an "error: " string so that messages can be compared with assertEquals, and id
 * unwraps a numeric result. await polls for changes that land after the call returns. args,
 * siteTask and rule build positional parameter arrays, and an update uses the same array with the
 * id inserted second. Names get nanoTime suffixes because the application and its database are
 * shared by all tests.
 */
package app.crawl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evsaro.crawler.model.Crawler_CrawlUrlTable;
import com.evsaro.crawler.model.Crawler_SiteTable;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class SitesTest {

	private AppContext context;

	@Before
	public void setUp() {
		context = TestApp.start();
	}

	static Object call(String method, Object... params) throws Exception {
		JSONObject answer = TestApp.call(method, params);
		// A null result comes back as JSONObject.NULL, not Java null.
		return answer.has("error") ? "error: " + answer.getJSONObject("error").getString("msg") : answer.get("result");
	}

	static Long id(String method, Object... params) throws Exception {
		// If the answer was an error string, this cast throws ClassCastException.
		return ((Number) call(method, params)).longValue();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 300 polls 50 ms apart, about 15 seconds. The final assert makes a timeout fail the
		// test.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void sites() throws Exception {
		String name = "site" + System.nanoTime();
		Long id = id("siteServiceImpl.addSite", new JSONObject().put("name", name).put("domain", "http://localhost/a").put("userAgent", "UA-K"));
		Long other = id("siteServiceImpl.addSite", new JSONObject().put("name", name + "b"));
		String list = (String) call("siteServiceImpl.listSitesJson");
		// Matching the name followed by a quote proves the exact name is listed. The text must
		// also carry no DetachedState field from the persisted objects.
		assertTrue(list.contains(name + "\"") && list.contains(name + "b") && !list.contains("DetachedState"));
		assertEquals(true, call("siteServiceImpl.updateSite", new JSONObject().put("id", id).put("name", name + "c")));
		call("siteServiceImpl.bindUserToSite", id, "ann");
		call("siteServiceImpl.bindUserToSite", id, "bob");
		// Each bind appends, so users are stored comma-joined in bind order.
		assertEquals("ann,bob", context.getSiteDao().findById(id).getUsers());

		// The cache is seeded with a copy carrying only the id. After removeSite answers true, the
		// stored row must still hold the edited name and the url and user agent given at creation.
		Crawler_SiteTable stale = new Crawler_SiteTable();
		stale.setId(id);
		context.getServices().getSiteCache().put(stale);
		assertEquals(true, call("siteServiceImpl.removeSite", id));
		await(() -> (name + "c").equals(context.getSiteDao().findById(id).getName()));
		Crawler_SiteTable edited = context.getSiteDao().findById(id);
		assertEquals("fields the edit does not carry stay", "http://localhost/a UA-K", edited.getUrl() + " " + edited.getUserAgent());
		// Deletion may land later, hence the await for findById to return null.
		assertEquals(true, call("siteServiceImpl.deleteSite", other));
		await(() -> context.getSiteDao().findById(other) == null);
		// An unknown id answers with an error message naming that id.
		assertEquals("error: The site with id 987 was not found.",
				call("siteServiceImpl.updateSite", new JSONObject().put("id", 987).put("name", "x")));
	}

	@Test
	public void removableCheckMessages() throws Exception {
		Long id = id("siteServiceImpl.addSite", new JSONObject().put("name", "check" + System.nanoTime()));
		// The site id goes in as the rule's parent id, which makes the site report that it still
		// has rules.
		Long rule = id("crawlRuleService.create", rule(null, id, "r", "ACTIVE", 0L));
		assertEquals("The site still has crawl rules.", call("siteServiceImpl.checkSiteRemovable", id));
		call("crawlRuleService.remove", 1, 0, rule);
		Crawler_CrawlUrlTable url = new Crawler_CrawlUrlTable();
		url.setSiteId(id);
		context.getDataSession().save(url);
		// Once the rule is gone, a saved crawl URL row blocks removal with its own message.
		assertEquals("The site still has crawl URLs.", call("siteTaskService.removeCheck", 1, id));
	}

	/**
	 * When id is non-null it is inserted at index 1, after the first parameter. For example,
	 * args(7L, 1, "n") gives [1, 7, "n"].
	 */
	private static Object[] args(Long id, Object... args) {
		List<Object> list = new ArrayList<Object>(Arrays.asList(args));
		if (id != null) {
			list.add(1, id);
		}
		return list.toArray();
	}

	private static Object[] siteTask(Long id, String name) {
		// Fixed values for every field except the name, so the query below can be compared with
		// one expected object.
		return args(id, 1, name, "desc", "remark", 3, "delay", "cron", "f.*", "hdr", "user", "pw", 2, "proxy", 1000,
				"UTF-8", "GET", "a=1", 7, 8, "ref", "memo", 9, 1, 1, 11, 4);
	}

	@Test
	public void siteTasks() throws Exception {
		String name = "task" + System.nanoTime();
		Long id = id("siteTaskService.create", siteTask(null, name));
		Long other = id("siteTaskService.create", siteTask(null, name + "b"));
		assertTrue(((String) call("siteTaskService.query", 1)).contains(name + "b"));
		// With only the first parameter the query lists all tasks; with an id it returns that one
		// task as JSON.
		JsonObject site = JsonParser.parseString((String) call("siteTaskService.query", 1, id)).getAsJsonObject();
		// These fields change from run to run, so they are dropped before comparing.
		for (String key : new String[] { "id", "name", "createDate", "updateDate" }) {
			site.remove(key);
		}
		// Gson's lenient parser accepts the unquoted keys and single-quoted strings, and
		// JsonObject equality ignores key order. For instance the "remark" argument is stored as
		// note, and 8 as siteGroup.
		assertEquals(JsonParser.parseString("{desc:desc,note:remark,maxRetries:3,regex:'f.*',proxy:proxy,connectTimeout:1000,"
				+ "charset:'UTF-8',siteGroup:8,owner:11,auto:false,status:1,level:4}"), site);
		assertEquals(true, call("siteTaskService.update", siteTask(id, name + "c")));
		assertEquals(true, call("siteTaskService.resetCache", 1, id));
		await(() -> (name + "c").equals(context.getSiteDao().findById(id).getName()));
		// A duplicate name is rejected on both update and create. A single space counts as an
		// empty name.
		assertEquals("error: The name already exists.", call("siteTaskService.update", siteTask(id, name + "b")));
		assertEquals("error: The name already exists.", call("siteTaskService.create", siteTask(null, name + "b")));
		assertEquals("error: The site task name must not be empty.", call("siteTaskService.create", siteTask(null, " ")));
		assertEquals(true, call("siteTaskService.remove", 1, other));
		await(() -> !context.getSiteService().existsByName(null, name + "b"));
	}

	private static Object[] rule(Long id, Long parentId, String name, String status, Long sampleUrlId) {
		// The regex captures the text of each h1 element lazily, so two headers on one page yield
		// two matches.
		return args(id, 1, "regex", "<h1>(.*?)</h1>", "remark", parentId, name, "host", 0, sampleUrlId, "/", 1,
				"sample", 0, "net", "page", status, "desc", 1, "", "ann", 1, "", "ann", 1);
	}

	@Test
	public void crawlRules() throws Exception {
		// Port 0 lets the system choose a free port, and the handler serves one page holding two
		// h1 headers.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			byte[] page = "<h1>First</h1><p>x</p><h1>Second</h1>".getBytes();
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		try {
			Crawler_CrawlUrlTable sample = new Crawler_CrawlUrlTable();
			sample.setUrl("http://localhost:" + server.getAddress().getPort() + "/page");
			// Saving assigns the id that is then passed as the rule's sample URL.
			context.getDataSession().save(sample);
			Long parent = System.nanoTime();
			Long id = id("crawlRuleService.create", rule(null, parent, "title", "ACTIVE", sample.getId()));
			Long other = id("crawlRuleService.create", rule(null, parent, "body", "on", 0L));
			assertTrue(((String) call("crawlRuleService.query", 1)).contains("\"id\":" + other + ","));
			// The status "on" is stored as INACTIVE.
			assertEquals("INACTIVE", new JSONObject((String) call("crawlRuleService.query", 1, other)).get("status"));
			assertEquals(true, call("crawlRuleService.update", rule(other, parent, "body2", "ACTIVE", 0L)));
			assertEquals("body2", new JSONObject((String) call("crawlRuleService.query", 1, other)).get("name"));
			// Testing fetches the sample URL and returns every match in page order as a JSON
			// array.
			assertEquals("[\"First\",\"Second\"]", call("crawlRuleService.test", 1, sample.getId(), id));
			assertEquals(true, call("crawlRuleService.remove", 1, 0, other));
			// A removed rule queries as JSON null.
			assertEquals(JSONObject.NULL, call("crawlRuleService.query", 1, other));

			assertEquals("error: The name already exists.",
					call("crawlRuleService.create", rule(null, parent, "title", "ACTIVE", 0L)));
			// The same name is allowed under another parent; the duplicate check is per parent.
			assertTrue(call("crawlRuleService.create", rule(null, parent + 1, "title", "ACTIVE", 0L)) instanceof Number);
			assertEquals("error: The name must not be empty.", call("crawlRuleService.create", rule(null, parent, "", "ACTIVE", 0L)));
		} finally {
			// The server is stopped even when an assertion fails, and stop(0) does not wait.
			server.stop(0);
		}
	}

	@Test
	public void taskRules() throws Exception {
		Long siteId = System.nanoTime();
		// Extra spaces and the newline are collapsed to single spaces when stored, and a new rule
		// is listed as "stop".
		Long id = id("taskService.create", 1, siteId, "title", "  every   30\n minutes ", "CRAWL", 1);
		String rules = (String) call("taskService.queryJsonArray", 1, siteId);
		assertTrue(rules.contains("\"every 30 minutes\"") && rules.contains("\"stop\""));
		assertEquals(true, call("taskService.update", 1, id, "body", "every  5 minutes", "CRAWL", 2));

		CacheService cache = context.getCacheService();
		// A started rule's ScheduleItem is kept in the cache under this key.
		String key = context.getServices().getTaskRuleManager().buildKey(id);
		assertEquals(true, call("taskService.startTask", 1, id));
		assertEquals("every 5 minutes", ((ScheduleItem) cache.get(key)).getScheduleTime());
		assertEquals(true, call("taskService.execute", 1, id, 42));
		// execute sets the cached item's next run date.
		assertNotNull(((ScheduleItem) cache.get(key)).getNextRunDate());
		cache.remove(key);
		// After the entry is dropped by hand, resetScheduleCache rebuilds it from the stored rule,
		// with siteId in its params.
		assertEquals(true, call("taskService.resetScheduleCache", 1));
		assertEquals(siteId, ((ScheduleItem) cache.get(key)).getParams().get("siteId"));
		assertEquals(true, call("taskService.stopTask", 1, id));
		// Stopping removes the cache entry.
		assertNull(cache.get(key));
		assertEquals(true, call("taskService.remove", 1, id));
		assertEquals("[]", call("taskService.queryJsonArray", 1, siteId));
	}
}
