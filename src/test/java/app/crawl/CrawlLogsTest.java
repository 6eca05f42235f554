/*
 * Tests the crawl data log store and the JSON provider that reports logs over RPC. Logs are
 * created directly in CrawlDataLogStore. Statistics recorded with the log id as remark, and tasks
 * saved under the log's schedule id, then show up as urlQueueOut and status in the JSON. Further
 * tests check finishing twice, deletion and a full site crawl, which awaitLog follows by polling
 * until tasks wait or the log is finished.
 */
package app.crawl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evsaro.crawler.model.Crawler_CrawlDataLogTable;
import com.evsaro.crawler.model.Crawler_CrawlUrlTable;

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
		// A log made for queue "R3" reports a rate of "3/s".
		Long id = logs.createLog(siteId, "nightly", "R3");
		assertEquals("3/s", logs.getCrawlDataLog(id).getRate());
		// Seven queue-out events recorded with the log id as remark are what listCrawlLogJson
		// reports as urlQueueOut.
		context.getStatisticService().recordWithRemark(7, EntityType.SCHEDULE_URL_QUEUE_OUT.name(), String.valueOf(id));
		// A task saved with the log id as its schedule id counts as one waiting task in the
		// status.
		context.getQueueTaskService().saveTask("idle" + siteId, "R3", CrawlRequest.builder().setScheduleId(id).build());

		// The provider answers with the JSON array serialized as a string under "result", so it is
		// parsed twice.
		JSONArray live = new JSONArray(TestApp.call("crawlDataLogJsonProvider.listCrawlLogJson", siteId, 0, 10).getString("result"));
		assertEquals(7, live.getJSONObject(0).getInt("urlQueueOut"));
		assertEquals("a stored task of the log waits", 1, live.getJSONObject(0).getInt("status"));
		assertEquals(1, TestApp.call("crawlDataLogJsonProvider.getCrawlLogCount", siteId).getInt("result"));

		Date first = new Date(System.currentTimeMillis() - 60000);
		logs.markFinished(id, first);
		// The second finish call, with a later date, must not replace the first.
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
	}

	@Test
	public void deletingALogTakesOneOffItsSiteCountOnly() throws Exception {
		AppContext context = TestApp.start();
		CrawlDataLogStore logs = context.getCrawlDataLogStore();
		Long siteId = System.nanoTime();
		Long id = logs.createLog(siteId, "a", "R3");
		logs.createLog(siteId, "b", "R3");
		// The count under the log's own id is read before the delete, so the assertion below shows
		// the delete leaves it alone.
		Integer sameIdAsTheLog = context.getStatisticService().getCount(EntityType.CRAWL_DATA_LOG.name(), String.valueOf(id));
		assertTrue(TestApp.call("crawlDataLogJsonProvider.deleteCrawlLog", id).getBoolean("result"));
		assertNull(logs.getCrawlDataLog(id));
		// The site's count drops from two logs to one.
		assertEquals(1, TestApp.call("crawlDataLogJsonProvider.getCrawlLogCount", siteId).getInt("result"));
		assertEquals(sameIdAsTheLog, context.getStatisticService().getCount(EntityType.CRAWL_DATA_LOG.name(), String.valueOf(id)));
	}

	@Test
	public void statusCountsTheWaitingTasksUntilTheLastIsOutAndTheLogFinishes() throws Exception {
		AppContext context = TestApp.start();
		String name = "log" + System.nanoTime();
		Long siteId = TestApp.call("siteServiceImpl.addSite", new JSONObject().put("name", name)).getLong("result");
		// The three URLs point at port 1 on localhost; the site is crawled through submitSiteTask.
		for (int i = 0; i < 3; i++) {
			Crawler_CrawlUrlTable url = new Crawler_CrawlUrlTable();
			url.setSiteId(siteId);
			url.setUrl("http://localhost:1/" + i);
			context.getDataSession().save(url);
		}
		TestApp.call("crawlUrlServiceImpl.submitSiteTask", siteId);
		awaitLog(siteId, false);
		// While tasks wait, exactly one unfinished log exists for the site under its name.
		assertEquals(1, context.getCrawlDataLogStore().countUnfinished(siteId, name));
		JSONObject finished = awaitLog(siteId, true);
		assertEquals(0, finished.getInt("status"));
		// All three URLs were counted as queued out before the log finished.
		assertEquals(3, finished.getInt("urlQueueOut"));
		assertEquals(0, context.getCrawlDataLogStore().countUnfinished(siteId, name));
		assertEquals(1, new JSONArray(TestApp.call("crawlDataLogJsonProvider.listRecentCrawlLogJson", siteId).getString("result")).length());
	}

	// the site's newest log, once it has tasks waiting (status) or, when asked, once it is finished
	private static JSONObject awaitLog(Long siteId, boolean finished) throws Exception {
		// 300 rounds of 50 ms give the crawl about 15 seconds.
		for (int i = 0; i < 300; i++) {
			Object result = TestApp.call("crawlDataLogJsonProvider.listCrawlLogJson", siteId, 0, 1).get("result");
			// Anything other than a string under "result" means there is no log list yet, so the
			// loop waits and asks again.
			if (result instanceof String) {
				JSONObject log = new JSONArray((String) result).getJSONObject(0);
				// Waiting for tasks needs a status above 0; waiting for the finish needs a
				// finishDate field.
				if (finished ? log.has("finishDate") : log.getInt("status") > 0) {
					return log;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError(finished ? "not finished" : "no task waiting");
	}

	@Test
	public void expiredLogsFinishRetryMinutesAgo() {
		AppContext context = TestApp.start();
		CrawlDataLogStore logs = context.getCrawlDataLogStore();
		Long id = logs.createLog(System.nanoTime(), "expired", "DEFAULT");
		long before = System.currentTimeMillis();
		logs.markExpired(id);
		// The gap from just before markExpired to the stored finish date, in whole minutes.
		long minutes = (before - logs.getCrawlDataLog(id).getFinishDate().getTime()) / 60000;
		// The delta of 1 allows for the integer division and for time passing during the call.
		assertEquals(context.getQueueTaskService().getRetryMinutes(), minutes, 1);
	}
}
