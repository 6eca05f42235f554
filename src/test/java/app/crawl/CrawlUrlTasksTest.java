package app.crawl;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import com.evsaro.common.datastore.Text;
import com.evsaro.crawler.model.Crawler_CrawlDataTable;
import com.evsaro.crawler.model.Crawler_CrawlUrlTable;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class CrawlUrlTasksTest {

	private static HttpServer server;

	private AppContext context;

	@BeforeClass
	public static void serve() throws Exception {
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = ("<a href=\"/shop/item1\">1</a><a href='item2'>2</a><a href=\"/shop/item1\">1 again</a>"
						+ "<a href=\"" + url("/shop/item3") + "\">3</a><a href=\"/about\">about</a>").getBytes(UTF_8);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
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

	private static Long site(String domain, String regex) throws Exception {
		return SitesTest.id("siteServiceImpl.addSite", new JSONObject().put("name", "urls" + System.nanoTime())
				.put("domain", domain).put("regex", regex));
	}

	private void run(CrawlKind kind, Long siteId) {
		context.getQueueContext().run(new CrawlEvent(kind, Collections.singletonMap("siteId", String.valueOf(siteId))));
	}

	private List<String> urls(Long siteId) {
		List<String> urls = new ArrayList<String>();
		for (Crawler_CrawlUrlTable url : context.getCrawlUrlDao().queryPage(siteId, null, null, null, null)) {
			urls.add(url.getUrl() + " " + url.getStatus());
		}
		return urls;
	}

	@Test
	public void updateUrlScheduleStoresTheNewMatchingLinks() throws Exception {
		final Long siteId = site(url("/shop/list"), "shop/item\\d");
		Long scheduleId = SitesTest.id("scheduleService.saveTable", new JSONObject().put("javaClass",
				"com.evsaro.crawler.model.Crawler_ScheduleTable").put("siteId", siteId).put("taskName", "UPDATE_URL")
				.put("scheduleTime", "every 60 minutes").put("status", "run"));
		context.getCrawlConfig().getUpdateUrlSchedule().accept(context.getServices().getAlertSender().get(scheduleId));
		SitesTest.await(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return context.getCrawlUrlService().countCrawlUrls(siteId, "", "") == 3;
			}
		});
		List<String> expected = Arrays.asList(url("/shop/item1") + " 0", url("/shop/item2") + " 0", url("/shop/item3") + " 0");
		assertEquals(expected, urls(siteId));
		run(CrawlKind.UPDATE_URL, siteId);
		assertEquals(expected, urls(siteId));
	}

	@Test
	public void updateUrlTakesNothingWithoutRegexOrPage() throws Exception {
		Long noRegex = site(url("/shop/list"), null);
		Long unreachable = site("http://localhost:1/list", ".");
		run(CrawlKind.UPDATE_URL, noRegex);
		run(CrawlKind.UPDATE_URL, unreachable);
		assertEquals(0, urls(noRegex).size() + urls(unreachable).size());
	}

	@Test
	public void removeDataLeavesOtherSites() throws Exception {
		Long siteId = site(url("/"), null);
		Long other = site(url("/"), null);
		for (Long id : Arrays.asList(siteId, siteId, other)) {
			Crawler_CrawlDataTable row = new Crawler_CrawlDataTable();
			row.setSiteId(id);
			row.setData(new Text("[]"));
			context.getDataSession().save(row);
		}
		run(CrawlKind.REMOVE_DATA, siteId);
		String rows = "select id from " + Crawler_CrawlDataTable.class.getName() + " where siteId == ";
		assertEquals(0, context.getDataSession().count(rows + siteId));
		assertEquals(1, context.getDataSession().count(rows + other));
	}
}
