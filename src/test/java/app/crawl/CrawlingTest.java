/*
 * Integration tests for fetching, crawling and callbacks against one local HTTP server shared by
 * the whole class. The server records each request as "path|Cookie|X-Test|body" in seen, always
 * sets a sid cookie, and picks its body by path: a GBK page, a shop list of links, a slow answer,
 * a 404, or a title and a price. Tests create sites, rules and crawl URLs through RPC or the data
 * session, run the fetchers, crawl runner, queue context and callback, then check stored data
 * rows, URL statuses and statistics counted under a log id.
 */
package app.crawl;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evsaro.common.datastore.Text;
import com.evsaro.crawler.bean.CookieItem;
import com.evsaro.crawler.model.Crawler_CrawlDataTable;
import com.evsaro.crawler.model.Crawler_CrawlUrlTable;
import com.evsaro.crawler.model.Crawler_DeployTable;
import com.evsaro.crawler.model.Crawler_SiteTable;
import com.sun.net.httpserver.HttpServer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class CrawlingTest {

	/** The requests the server saw: "path|Cookie|X-Test|body". */
	private static final List<String> seen = new CopyOnWriteArrayList<String>();

	/**
	 * Started once for the class and stopped after all tests, so every test shares its port and
	 * the seen list.
	 */
	private static HttpServer server;

	private AppContext context;

	@BeforeClass
	public static void serve() throws Exception {
		// Port 0 picks a free port; url() builds links from the bound port.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// The /slow path parks for 1.5 seconds before recording the request.
			if (path.equals("/slow")) {
				LockSupport.parkNanos(1500000000L);
			}
			// A missing Cookie or X-Test header is written as "null", and an empty body as nothing
			// after the last bar.
			seen.add(path + "|" + exchange.getRequestHeaders().getFirst("Cookie") + "|"
					+ exchange.getRequestHeaders().getFirst("X-Test") + "|" + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
			// /shop/list links to item1 twice, to item2 relatively, to item3 by absolute URL and
			// to /about; any other path answers a title and "price 42".
			byte[] body = path.equals("/gbk") ? "<p>中文网页内容测试，这是一个简体中文的页面。</p>".getBytes("GBK")
					: path.equals("/shop/list") ? ("<a href=\"/shop/item1\">1</a><a href='item2'>2</a><a href=\"/shop/item1\">1 again</a>"
							+ "<a href=\"" + url("/shop/item3") + "\">3</a><a href=\"/about\">about</a>").getBytes(UTF_8)
					: ("<title>" + path + "</title><b>price 42</b>").getBytes(UTF_8);
			// Every answer sets sid=abc, which the cookie tests expect to see merged.
			exchange.getResponseHeaders().add("Set-Cookie", "sid=abc; Path=/");
			exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		// A cached thread pool lets other requests go on while /slow is parked.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	@Before
	public void setUp() {
		context = TestApp.start();
	}

	private static String url(String path) {
		return "http://localhost:" + server.getAddress().getPort() + path;
	}

	/**
	 * The enabledFlag value decides whether the site counts as open for scheduled crawling, as
	 * scheduledSiteCrawlGoesThroughTheQueues relies on.
	 */
	private Long site(String cookie, boolean auto) throws Exception {
		return TestApp.call("siteServiceImpl.addSite", new JSONObject().put("name", "crawl" + System.nanoTime())
				.put("domain", url("/")).put("cookie", cookie).put("enabledFlag", auto)).getLong("result");
	}

	/**
	 * Rules are saved directly as ACTIVE children of the site, with their expressions used as
	 * regexes on the page.
	 */
	private void rule(Long siteId, String name, String expression) {
		RuleEntity rule = new RuleEntity();
		rule.setParentId(siteId);
		rule.setName(name);
		rule.setExpression(expression);
		rule.setStatus(SiteStatus.ACTIVE.name());
		context.getDataSession().save(rule);
	}

	private Long crawlUrl(Long siteId, String path) {
		Crawler_CrawlUrlTable url = new Crawler_CrawlUrlTable();
		url.setSiteId(siteId);
		url.setUrl(url(path));
		context.getDataSession().save(url);
		return url.getId();
	}

	/**
	 * Selects the data rows whose crawlUrlId equals the given id.
	 */
	@SuppressWarnings("unchecked")
	private List<Crawler_CrawlDataTable> data(Long urlId) {
		return context.getDataSession().query("select from " + Crawler_CrawlDataTable.class.getName() + " where crawlUrlId == " + urlId);
	}

	private Integer status(Long urlId) {
		return context.getCrawlUrlDao().findById(urlId).getStatus();
	}

	private Integer count(EntityType type, Long logId) {
		return context.getStatisticService().getCount(type.name(), String.valueOf(logId));
	}

	/**
	 * fail() throws an AssertionError, which is not a CrawlException, so a call that does not
	 * throw fails the test.
	 */
	private static void assertFails(Runnable run, String message) {
		try {
			run.run();
			fail();
		} catch (CrawlException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void executorFetchesAndDetectsTheCharset() throws Exception {
		HttpRequest request = new HttpRequest(ClientFactory.getProxy());
		request.setUrl(url("/page"));
		HttpResponse response = context.getHttpExecutor().get(request);
		// The status code comes back as the string "200" in a header named "Status Code".
		assertEquals("200", response.getHeaders().get("Status Code"));
		assertTrue(response.getBody().endsWith("price 42</b>"));
		request.setUrl("http://localhost:1/");
		// Nothing listens on port 1; fetchSafe answers status "0" instead of throwing.
		assertEquals("0", context.getHttpExecutor().fetchSafe(request).getHeaders().get("Status Code"));
		request.setUrl(url("/gbk"));
		// The GBK bytes are decoded to the right Chinese text.
		assertEquals("<p>中文网页内容测试，这是一个简体中文的页面。</p>", ((HttpUrlExecutor) context.getHttpExecutor()).fetchUrl(request));
	}

	@Test
	public void siteFetcherKeepsCookiesAndAnswersAnErrorPage() throws Exception {
		Long siteId = site("a=1", false);
		// The store answers cookie items for the site under 7; the first is flagged before the
		// fetch.
		CookieItem flagged = (CookieItem) context.getCookieStore().getCookies(siteId, 7).get(0);
		flagged.setFirstFlag("true");
		CachedPage page = context.getSiteFetcher().fetch(siteId, 1L, url("/cookies"), null, new Long[] { 7L });
		// The fetch clears the first flag of the cookie it used.
		assertFalse(flagged.isFirstFlagSet());
		// Only the site's own cookie "a=1" was sent, with no body.
		assertTrue(seen.contains("/cookies|a=1|null|"));
		assertTrue(page.getText().endsWith("price 42</b>"));
		// The page's cookie header merges the sent cookie with the sid the server set.
		assertEquals("a=1; sid=abc", page.getCookieHeader());
		// Two cookies are stored for the site afterwards.
		assertEquals(2, context.getCookieStore().getCookies(siteId, 3).size());
		page = context.getSiteFetcher().fetch(siteId, null, "http://localhost:1/x", null, null);
		// A failed fetch gives a page of error text starting with the task URL, not an exception.
		assertTrue(page.getText().startsWith("Fetching the URL of task http://localhost:1/x failed.\r\n"));
		assertFails(() -> context.getSiteFetcher().fetch(-1L, null, url("/"), null, null), "The site was not found.");
	}

	@Test
	public void viewCodeNeedsThePermission() throws Exception {
		Long siteId = site(null, false);
		// The fake request answers parameter "u" with the page URL and every other parameter with
		// the site id.
		HttpServletRequest request = TestApp.fake(HttpServletRequest.class,
				(name, args) -> "u".equals(args[0]) ? url("/view") : String.valueOf(siteId));
		// Without the servlet permission the answer is JSON with code 401.
		assertTrue(view(request).contains("\"code\":\"401\""));
		// Loading null in finally restores the default permissions for the other tests.
		context.getServices().getPermissionService().loadPermissions(Collections.singletonMap("viewCodeServlet", ""));
		try {
			String answer = view(request);
			// The source page follows a fetch time line and a size in KB.
			assertTrue(answer.startsWith("Fetch time: ") && answer.endsWith("KB\r\n\r\n<title>/view</title><b>price 42</b>"));
			assertEquals("the source is shown, not run", "text/plain", contentType);
		} finally {
			context.getServices().getPermissionService().loadPermissions(null);
		}
	}

	/**
	 * Set by the fake response whenever setContentType is called; the view helper leaves it in
	 * this field.
	 */
	private String contentType;

	private String view(HttpServletRequest request) {
		StringWriter out = new StringWriter();
		PrintWriter writer = new PrintWriter(out);
		new ViewCodeServlet().doGet(request, TestApp.fake(HttpServletResponse.class, (name, args) -> {
			// Any call other than setContentType keeps the last captured value.
			contentType = name.equals("setContentType") ? (String) args[0] : contentType;
			return name.equals("getWriter") ? writer : null;
		}));
		return out.toString();
	}

	@Test
	public void requestProfiles() throws Exception {
		String name = "profile" + System.nanoTime();
		// Of the three header lines only two are kept, as the size check below shows; "broken" has
		// no colon.
		long first = TestApp.call("httpRequestService.createRequest", name, "UTF-8", "X-Test: yes\nAccept : text/html\nbroken").getLong("result");
		// A second profile with the same name is stored as name + "_1".
		long second = TestApp.call("httpRequestService.createRequest", name, "GBK", JSONObject.NULL).getLong("result");
		assertEquals(name + "_1", context.getHttpRequestStore().getRequestTable(second).getName());
		// The name is taken for the first profile, because the second one holds it.
		assertTrue(TestApp.call("httpRequestService.isNameTaken", first, name + "_1").getBoolean("result"));
		HttpRequestInfo info = context.getHttpRequestStore().getRequestInfo(first);
		assertEquals(2, info.getHeaders().size());
		RequestTask task = new RequestTask();
		task.setRequest(info);
		// The fetch sends the profile's X-Test header and no cookie.
		new HttpPageFetcher(context).fetchPage(task, url("/profile"), false, null, null);
		assertTrue(seen.contains("/profile|null|yes|"));
		TestApp.call("httpRequestService.updateRequest", first, "UTF-8", "X-Test: no");
		assertEquals("no", context.getHttpRequestStore().getRequestInfo(first).getHeaders().get("X-Test"));
		JSONObject table = TestApp.call("httpRequestService.getRequestTable", first).getJSONObject("result");
		// Replacing a profile takes the header text from requestHeaders.value, which swaps in two
		// new headers.
		table.getJSONObject("requestHeaders").put("value", "X-Test: again\nX-Other: 1");
		assertEquals(first, TestApp.call("httpRequestService.replaceRequest", table).getLong("result"));
		assertEquals("again", context.getHttpRequestStore().getRequestInfo(first).getHeaders().get("X-Test"));
		assertEquals(2, context.getHttpRequestStore().getRequestInfo(first).getHeaders().size());
		assertTrue(TestApp.call("httpRequestService.deleteRequest", second).getBoolean("result"));
		// After deletion, the lookup answers an RPC error whose message holds the id.
		assertEquals("Object with id \"" + second + "\" not found ! ",
				TestApp.call("httpRequestService.getRequestTable", second).getJSONObject("error").getString("msg"));
	}

	@Test
	public void crawlUrls() throws Exception {
		// The site is declared GBK, so its pages are decoded with that charset.
		Long siteId = TestApp.call("siteServiceImpl.addSite", new JSONObject().put("name", "gbk" + System.nanoTime())
				.put("domain", url("/")).put("charset", "GBK")).getLong("result");
		// The rule captures the text up to the first full-width comma after <p>.
		rule(siteId, "text", "<p>(\\S+?)，");
		rule(siteId, "price", "price (\\d+)");
		Long a = crawlUrl(siteId, "/crawl/a"), b = crawlUrl(siteId, "/crawl/b");
		TestApp.call("crawlUrlServiceImpl.syncCrawlUrl", siteId);
		// syncCrawlUrl makes the saved URLs countable in the background, so the test polls until
		// both appear.
		SitesTest.await(() -> context.getCrawlUrlService().countCrawlUrls(siteId, "", "") == 2);
		// The "/a" filter matches only the first URL.
		JSONArray found = new JSONArray(TestApp.call("crawlUrlServiceImpl.queryCrawlUrlsJson", siteId, "/a", "", 0, 10).getString("result"));
		assertEquals(1, found.length());
		assertEquals((long) a, found.getJSONObject(0).getLong("id"));
		assertEquals(1, TestApp.call("crawlUrlServiceImpl.countCrawlUrls", siteId, "crawl/b", "").getInt("result"));

		JSONObject run = new JSONObject(TestApp.call("crawlUrlServiceImpl.runCrawlTask", siteId, a, url("/crawl/a")).getString("result"));
		assertEquals("success", run.getString("message"));
		// /crawl/a has no <p>, so only the price rule yields data, stored as a JSON array of name
		// and value.
		assertEquals("[{\"name\":\"price\",\"value\":\"42\"}]", data(a).get(0).getData().getValue());
		assertEquals(Integer.valueOf(CrawlStatus2.STATUS_DATA), status(a));
		Long gbk = crawlUrl(siteId, "/gbk");
		TestApp.call("crawlUrlServiceImpl.runCrawlTask", siteId, gbk, url("/gbk"));
		// The GBK page has no price, so only the text rule matches, decoded correctly.
		assertEquals("[{\"name\":\"text\",\"value\":\"中文网页内容测试\"}]", data(gbk).get(0).getData().getValue());
		// An unknown site is reported inside the result's message, not as an RPC error.
		assertEquals("The site with id -1 was not found.", new JSONObject(TestApp.call("crawlUrlServiceImpl.runCrawlTask", -1, a, url("/"))
				.getString("result")).getString("message"));

		// Resetting puts the URL's status back to 0.
		TestApp.call("crawlUrlServiceImpl.resetCrawlUrls", siteId, new JSONArray().put(a));
		assertEquals(Integer.valueOf(0), status(a));
		TestApp.call("crawlUrlServiceImpl.deleteCrawlUrls", siteId, new JSONArray().put(b));
		assertEquals(1, TestApp.call("crawlUrlServiceImpl.countCrawlUrls", siteId, "", "").getInt("result"));
	}

	@Test
	public void scheduledSiteCrawlGoesThroughTheQueues() throws Exception {
		Long closed = site(null, false);
		// Crawling a site that was added with enabledFlag false must leave no CRAWL_DATA_LOG count
		// under its id, as the last assertion checks.
		context.getCrawlRunner().crawlSite(context.getSiteDao().findById(closed), null);
		Long siteId = site(null, true);
		rule(siteId, "price", "price (\\d+)");
		Long urlId = crawlUrl(siteId, "/queued");
		// The event carries only the site id and goes through submit, so the crawl runs
		// asynchronously until data appears.
		context.getQueueContext().submit(new CrawlEvent(CrawlKind.CRAWL_URL, Collections.singletonMap("siteId", String.valueOf(siteId))));
		SitesTest.await(() -> !data(urlId).isEmpty());
		assertEquals(Integer.valueOf(0), context.getStatisticService().getCount(EntityType.CRAWL_DATA_LOG.name(), String.valueOf(closed)));
	}

	@Test
	public void pageFailingItsLastRetryIsStoredAsFailed() throws Exception {
		Long siteId = site(null, false);
		Long urlId = crawlUrl(siteId, "/missing");
		Long logId = System.nanoTime();
		CrawlTaskBean task = new CrawlTaskBean(null, null, urlId, null, url("/missing"), "seq", 1, false, logId, 0, 2, 0,
				null, null, true, null, 0, false);
		// The 404 page is stored as a fetch failure and counted once under the log id.
		assertEquals("failure", context.getCrawlRunner().crawlPage(task, siteId, null));
		assertEquals(Integer.valueOf(CrawlStatus2.FETCH_FAILED), status(urlId));
		assertEquals(Integer.valueOf(1), count(EntityType.SCHEDULE_URL_FETCH_EXCEPTION, logId));
		// The same task with no URL throws an error that names the site.
		CrawlTaskBean noUrl = new CrawlTaskBean(null, null, urlId, null, null, "seq", 1, false, logId, 0, 0, 0, null, null, true, null, 0, false);
		assertFails(() -> context.getCrawlRunner().crawlPage(noUrl, siteId, null),
				"The site " + context.getSiteDao().findById(siteId).getName() + " has no URLs to crawl.");
	}

	/**
	 * Builds the string parameters of a crawl callback for one URL, status and log id; every value
	 * is passed as text.
	 */
	private Map<String, String> callback(Long siteId, Long urlId, int status, Long logId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("siteId", String.valueOf(siteId));
		params.put("rulesVerId", "0");
		params.put("crawlUrl", url("/callback"));
		params.put("originalUrl", url("/callback"));
		params.put("originalUrlId", String.valueOf(urlId));
		params.put("exceptionTimes", "0");
		params.put("status", String.valueOf(status));
		params.put("crawlDataLogId", String.valueOf(logId));
		return params;
	}

	@Test
	public void callbackStatuses() throws Exception {
		Long siteId = site(null, false);
		Long urlId = crawlUrl(siteId, "/callback");
		Long logId = System.nanoTime();
		CrawlCallback callback = context.getCrawlCallback();
		Map<String, String> params = callback(siteId, urlId, CrawlStatus2.STATUS_DATA, logId);
		// crawlData is an array of records, each an array of name and value pairs; here it holds
		// one record.
		params.put("crawlData", "[[{\"name\":\"t\",\"value\":\"v\"}]]");
		params.put("nextLink", url("/next"));
		assertEquals("success", callback.handleCallback(params, "seq"));
		assertEquals(1, data(urlId).size());
		assertEquals(Integer.valueOf(1), count(EntityType.SCHEDULE_DATA_COUNT, logId));
		// nextLink queues one more URL, counted under the log id.
		assertEquals(Integer.valueOf(1), count(EntityType.SCHEDULE_URL_QUEUE_IN, logId));
		// The same data again is refused and stores no second row.
		assertEquals("NotAllowRepeatData", callback.handleCallback(params, "seq"));
		assertEquals(1, data(urlId).size());

		assertEquals("success", callback.handleCallback(callback(siteId, urlId, CrawlStatus2.STATUS_FAILED, logId), null));
		assertEquals(Integer.valueOf(CrawlStatus2.STATUS_FAILED), status(urlId));
		// A failed status sets the URL's status and counts one rules error.
		assertEquals(Integer.valueOf(1), count(EntityType.SCHEDULE_URL_RULES_ERROR, logId));

		params = callback(siteId, urlId, CrawlStatus2.STATUS_SUCCESS, logId);
		// The success callback names the /slow page; the URL still ends with status success.
		params.put("crawlUrl", url("/slow"));
		callback.handleCallback(params, null);
		assertEquals(Integer.valueOf(CrawlStatus2.STATUS_SUCCESS), status(urlId));
	}

	@Test
	public void callbackReportsAnErrorToTheCheckDeploy() throws Exception {
		Long siteId = site(null, false);
		Long urlId = crawlUrl(siteId, "/checked");
		Long logId = System.nanoTime();
		Crawler_DeployTable check = new Crawler_DeployTable();
		check.setSiteId(siteId);
		check.setDeployUrl(url("/report"));
		// maxErrorTimes 0 and checkDigest true make the first error report and store a digest of
		// the error log.
		check.setConditionRules("{\"maxErrorTimes\":0,\"checkDigest\":true}");
		check.setIsUpdateUrlStatus(true);
		// -44 is a distinctive status, so the assertion shows the check deploy's urlStatus was
		// applied.
		check.setUrlStatus(-44);
		context.getDataSession().save(check);
		Crawler_SiteTable site = context.getDataSession().getById(Crawler_SiteTable.class, siteId);
		site.setUrlCheckId(check.getId());
		context.getDataSession().update(site);
		// Dropping the cached site makes the callback read the new urlCheckId.
		context.getServices().getSiteCache().remove(siteId);
		Map<String, String> params = callback(siteId, urlId, CrawlStatus2.STATUS_DATA, logId);
		params.put("isError", "true");
		params.put("errorLog", "boom");
		assertEquals("success", context.getCrawlCallback().handleCallback(params, null));
		Crawler_CrawlUrlTable url = context.getCrawlUrlDao().findById(urlId);
		assertEquals(Integer.valueOf(-44), url.getStatus());
		assertTrue(url.getIsInvalid());
		// The URL is marked invalid, its error count rises to one and the digest of "boom" is
		// stored.
		assertEquals(Integer.valueOf(1), url.getErrorTimes());
		assertEquals(DigestUtil.digest("boom"), url.getCheckDigest());
		// The report body carries an ERROR_REPORT pair naming the site; "\\r\\n" is the
		// JSON-escaped line break in the body text.
		assertTrue(seen.stream().anyMatch(line -> line.startsWith("/report|") && line.contains("{\"name\":\"ERROR_REPORT\",\"value\":\"Check site: " + site.getName() + "\\r\\nboom\"}")));
		assertEquals(Integer.valueOf(1), count(EntityType.SCHEDULE_URL_FETCH_EXCEPTION, logId));
		// An error callback stores no data row even though its status is STATUS_DATA.
		assertTrue(data(urlId).isEmpty());
	}

	private static Long urlSite(String domain, String regex) throws Exception {
		return SitesTest.id("siteServiceImpl.addSite", new JSONObject().put("name", "urls" + System.nanoTime())
				.put("domain", domain).put("regex", regex));
	}

	private void run(CrawlKind kind, Long siteId) {
		// run handles the event on the calling thread, unlike submit, so results can be checked
		// right after.
		context.getQueueContext().run(new CrawlEvent(kind, Collections.singletonMap("siteId", String.valueOf(siteId))));
	}

	private List<String> urls(Long siteId) {
		List<String> urls = new ArrayList<String>();
		for (Crawler_CrawlUrlTable url : context.getCrawlUrlDao().queryPage(siteId, null, null, null, null)) {
			// Each URL is listed with its status, so the expected lists check both.
			urls.add(url.getUrl() + " " + url.getStatus());
		}
		return urls;
	}

	@Test
	public void updateUrlScheduleStoresTheNewMatchingLinks() throws Exception {
		// The regex "shop/item\d" takes the three item links and leaves /about.
		final Long siteId = urlSite(url("/shop/list"), "shop/item\\d");
		Long scheduleId = SitesTest.id("scheduleService.saveTable", new JSONObject().put("javaClass",
				"com.evsaro.crawler.model.Crawler_ScheduleTable").put("siteId", siteId).put("taskName", "UPDATE_URL")
				.put("scheduleTime", "every 60 minutes").put("status", "run"));
		// The update-url task is given the cached schedule row for the id just saved.
		context.getCrawlConfig().getUpdateUrlSchedule().accept(context.getServices().getScheduleCacheService().get(scheduleId));
		SitesTest.await(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// Three, not four: the repeated item1 link is stored once.
				return context.getCrawlUrlService().countCrawlUrls(siteId, "", "") == 3;
			}
		});
		// "item2" is resolved against /shop/list, and all three URLs start with status 0.
		List<String> expected = Arrays.asList(url("/shop/item1") + " 0", url("/shop/item2") + " 0", url("/shop/item3") + " 0");
		assertEquals(expected, urls(siteId));
		run(CrawlKind.UPDATE_URL, siteId);
		// Running the update again adds nothing and changes no status.
		assertEquals(expected, urls(siteId));
	}

	@Test
	public void updateUrlTakesNothingWithoutRegexOrPage() throws Exception {
		Long noRegex = urlSite(url("/shop/list"), null);
		// Without a regex, no link from the page is taken.
		run(CrawlKind.UPDATE_URL, noRegex);
		assertEquals(0, urls(noRegex).size());
	}

	@Test
	public void removeDataLeavesOtherSites() throws Exception {
		Long siteId = urlSite(url("/"), null);
		Long other = urlSite(url("/"), null);
		// Two data rows for the site and one for the other site.
		for (Long id : Arrays.asList(siteId, siteId, other)) {
			Crawler_CrawlDataTable row = new Crawler_CrawlDataTable();
			row.setSiteId(id);
			row.setData(new Text("[]"));
			context.getDataSession().save(row);
		}
		run(CrawlKind.REMOVE_DATA, siteId);
		String rows = "select id from " + Crawler_CrawlDataTable.class.getName() + " where siteId == ";
		// REMOVE_DATA deletes both rows of the site and keeps the other site's row.
		assertEquals(0, context.getDataSession().count(rows + siteId));
		assertEquals(1, context.getDataSession().count(rows + other));
	}
}
