package app.crawl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evsaro.crawler.model.Crawler_CrawlDataLogTable;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class CrawlLogsTest {

	@Test
	public void logLifeCycleAndItsJson() throws Exception {
		AppContext context = TestApp.start();
		CrawlDataLogStore logs = context.getCrawlDataLogStore();
		Long siteId = System.nanoTime();
		Long id = logs.createLog(siteId, "nightly", "R3");
		assertEquals("3/s", logs.getCrawlDataLog(id).getRate());
		assertEquals(1, logs.countUnfinished(siteId, "nightly"));
		context.getSiteInfo().recordWithRemark(7, EntityType.SCHEDULE_URL_QUEUE_OUT.name(), String.valueOf(id));

		JSONArray live = new JSONArray(TestApp.call("crawlDataLogJsonProvider.listCrawlLogJson", siteId, 0, 10).getString("result"));
		assertEquals(7, live.getJSONObject(0).getInt("urlQueueOut"));
		assertEquals(1, TestApp.call("crawlDataLogJsonProvider.getCrawlLogCount", siteId).getInt("result"));

		Date first = new Date(System.currentTimeMillis() - 60000);
		logs.markFinished(id, first);
		logs.markFinished(id, new Date());
		Crawler_CrawlDataLogTable finished = logs.getCrawlDataLog(id);
		assertEquals("finished twice keeps its first finish date", first, finished.getFinishDate());
		assertEquals(Integer.valueOf(7), finished.getUrlQueueOut());
		assertEquals(1, logs.listFinishedLogs(siteId, 0, 10).size());

		JSONObject status = new JSONArray(TestApp.call("crawlDataLogJsonProvider.buildScheduleStatusJson", siteId,
				new JSONArray(new long[] { id })).getString("result")).getJSONObject(0);
		assertEquals(7, status.getInt("urlQueueOut"));
		assertTrue(status.has("finishDate"));
		assertEquals(1, new JSONArray(TestApp.call("crawlDataLogJsonProvider.listRecentCrawlLogJson", siteId).getString("result")).length());

		assertTrue(TestApp.call("crawlDataLogJsonProvider.deleteCrawlLog", id).getBoolean("result"));
		assertNull(logs.getCrawlDataLog(id));
	}

	@Test
	public void expiredLogsFinishRetryMinutesAgo() {
		AppContext context = TestApp.start();
		CrawlDataLogStore logs = context.getCrawlDataLogStore();
		Long id = logs.createLog(System.nanoTime(), "expired", "DEFAULT");
		long before = System.currentTimeMillis();
		logs.markExpired(id);
		long minutes = (before - logs.getCrawlDataLog(id).getFinishDate().getTime()) / 60000;
		assertEquals(context.getRecordSet().getRetryCount(), minutes, 1);
	}
}
