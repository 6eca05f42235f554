/*
 * Exercises crawl queues. Queue definitions are stored, updated and removed through
 * crawlerQueueService calls. The status export merges stored queues with the live CacheEntry
 * objects in the task queue adapter. Persistent entries keep their tasks in QueueTaskService, and
 * a startup hook hands stored tasks back to their queues. The tests also cover running tasks at a
 * set rate, and queuing and rejecting crawl-data tasks. Each test registers entries under fresh
 * names from name(), so the live map and the store are shared without clashes.
 */
package app.crawl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class QueuesTest {

	private AppContext context;

	@Before
	public void setUp() {
		context = TestApp.start();
	}

	private static String name() {
		// Keeps at most 8 digits of the nano time, giving names such as "q12345678".
		return "q" + System.nanoTime() % 100000000;
	}

	private Long addQueue(String name) throws Exception {
		// Stores a queue with a rate of 2 per "m", at most 4 concurrent tasks and remark 3, and
		// returns its id.
		return TestApp.call("crawlerQueueService.addQueue", new JSONObject().put("name", name).put("rate", 2)
				.put("rateUnit", "m").put("maxConcurrent", 4).put("remark", 3)).getLong("result");
	}

	/**
	 * Puts an entry with rate "1/d" into the adapter's live map under the name, replacing any
	 * entry of that name. It presets the sec and num counters that the export reports.
	 */
	private CacheEntry live(String name, int sec, int num) {
		CacheEntry entry = new CacheEntry(name, "1/d", null);
		entry.setSec(sec);
		entry.setNum(num);
		context.getTaskQueueAdapter().getQueueEntries().put(name, entry);
		return entry;
	}

	@Test
	public void queues() throws Exception {
		String name = name();
		assertFalse(TestApp.call("crawlerQueueService.hasQueue", name).getBoolean("result"));
		Long id = addQueue(name);
		assertTrue(TestApp.call("crawlerQueueService.hasQueue", name).getBoolean("result"));
		// Once any queue is stored, isQueueEmpty answers false.
		assertFalse(TestApp.call("crawlerQueueService.isQueueEmpty").getBoolean("result"));
		assertTrue(TestApp.call("crawlerQueueService.updateQueue", new JSONObject().put("id", id).put("name", name)
				.put("rate", 9).put("rateUnit", "s").put("maxConcurrent", 1).put("remark", 2)).getBoolean("result"));
		// The updated rate and unit read back from the DAO as "9/s".
		assertEquals("9/s", context.getQueueDao().listQueues().stream().filter(q -> q.getId().equals(id))
				.map(q -> q.getRate() + "/" + q.getRateUnit()).findFirst().get());
		assertTrue(TestApp.call("crawlerQueueService.removeQueue", id).getBoolean("result"));
		assertFalse(context.getQueueDao().exists(name));
	}

	@Test
	public void exportQueueStatusOrdersBySecondsThenCount() throws Exception {
		String a = name(), b = name(), c = name(), limited = name();
		for (String stored : new String[] { a, b, c }) {
			addQueue(stored);
		}
		live(a, 1, 5).setQueued(true);
		live(b, 3, 2).setQueued(true);
		live(c, 1, 1).setPaused(true);
		live(limited, 0, 0);
		List<String> names = new ArrayList<String>();
		JSONArray status = new JSONArray(TestApp.call("crawlerQueueService.exportQueueStatus").getString("result"));
		for (int i = 0; i < status.length(); i++) {
			names.add(status.getJSONObject(i).getString("name"));
		}
		// Expected order b, c, a, then limited: sec 3 comes before sec 1, and at sec 1, num 1
		// comes before num 5. limited is live only and unstored, yet is still listed, as is "R3".
		assertTrue(names.indexOf(b) < names.indexOf(c) && names.indexOf(c) < names.indexOf(a));
		assertTrue(names.indexOf(a) < names.indexOf(limited) && names.contains("R3"));
		// a is both stored and live, yet appears once.
		assertEquals(1, Collections.frequency(names, a));
		assertFalse(names.contains("DEFAULT"));
		String created = status.getJSONObject(names.indexOf(a)).getString("createDate");
		// createDate is shown as "yyyy-MM-dd HH:mm:ss".
		assertTrue(created, created.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
	}

	@Test
	public void persistentEntryStoresTasksAndRefillsWhenEmpty() {
		QueueTaskService store = context.getQueueTaskService();
		TaskQueueManager manager = TaskQueueManager.getInstance(store);
		CacheEntry entry = live(name(), 0, 0);
		entry.setPersistent(true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("siteId", "7");
		// A persistent entry writes the enqueued event to the store under its key.
		manager.enqueue(entry, new CrawlEvent(CrawlKind.TEST, params));
		assertTrue(store.hasTasks(entry.getKey()));

		// Polling the entry refills it from the store and gives back an event with the same
		// params. The store is then empty, so the next poll returns null.
		CrawlEvent refilled = (CrawlEvent) manager.pollTask(entry);
		assertEquals(params, refilled.getParams());
		assertFalse(store.hasTasks(entry.getKey()));
		assertNull(manager.pollTask(entry));
	}

	@Test
	public void storedTasksAreHandedToTheirQueuesAtStart() {
		CacheEntry entry = live(name(), 0, 0);
		// A task stored for the entry's key before the startup hook runs. The hook must move it
		// out of the store and start the entry's queue, which isRunning reports as 1.
		context.getQueueTaskService().saveTask(entry.getKey(), entry.getTaskType(), new QueueTask());
		new CrawlStartupHook((AppEngineConfig) context).run();
		assertFalse(context.getQueueTaskService().hasTasks(entry.getKey()));
		assertEquals("its queue runs", 1, TaskScheduler.getInstance().isRunning(entry));
	}

	@Test
	public void liveEntryShowsItsWaitingTasksAndItsRunsOfTheLastSecond() throws Exception {
		// At "10/s", 20 tasks need about two seconds. The test first waits until sec reaches 3,
		// then checks that the export shows positive num and sec for this entry.
		final CacheEntry entry = new CacheEntry(name(), "10/s", null);
		context.getTaskQueueAdapter().getQueueEntries().put(entry.getName(), entry);
		List<QueueTask> tasks = new ArrayList<QueueTask>();
		for (int i = 0; i < 20; i++) {
			tasks.add(new QueueTask());
		}
		long start = System.currentTimeMillis();
		TaskQueueManager.getInstance(context.getQueueTaskService()).enqueueAll(entry, tasks);
		SitesTest.await(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return entry.getSec() >= 3;
			}
		});
		JSONArray status = new JSONArray(TestApp.call("crawlerQueueService.exportQueueStatus").getString("result"));
		JSONObject shown = null;
		for (int i = 0; i < status.length(); i++) {
			if (status.getJSONObject(i).getString("name").equals(entry.getName())) {
				shown = status.getJSONObject(i);
			}
		}
		assertTrue(shown.getInt("num") > 0 && shown.getInt("sec") > 0);
		SitesTest.await(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return entry.getNum() == 0 && entry.getSec() == 0;
			}
		});
		// Waits until both counters drop to 0. 1900 ms, not 2000, leaves slack for timer
		// granularity.
		assertTrue("20 tasks at 10/s take two seconds", System.currentTimeMillis() - start >= 1900);
	}

	@Test
	public void crawlUrlIsQueuedAndRunByTheCrawlDataTask() throws Exception {
		Long siteId = TestApp.call("siteServiceImpl.addSite", new JSONObject().put("name", "crawl" + System.nanoTime()))
				.getLong("result");
		String logId = String.valueOf(System.nanoTime());
		// The log id keys the counters: QUEUE_IN is 1 right after queuing, QUEUE_OUT reaches 1
		// once the task has run, and RUNNING is then back at 0.
		context.getTaskConfig().getCrawlDataTask().queueCrawlUrl(siteId, 5L, "http://localhost/a", "http://localhost/a",
				false, false, "seq", 1, null, Long.valueOf(logId), 0, 0);
		SiteInfo counts = context.getStatisticService();
		assertEquals(Integer.valueOf(1), counts.getCount(EntityType.SCHEDULE_URL_QUEUE_IN.name(), logId));
		SitesTest.await(() -> counts.getCount(EntityType.SCHEDULE_URL_QUEUE_OUT.name(), logId) == 1);
		assertEquals(Integer.valueOf(0), counts.getCount(EntityType.SCHEDULE_URL_QUEUE_RUNNING.name(), logId));
	}

	@Test
	public void crawlDataTaskRefusesUnknownSitesAndMissingParameters() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("siteId", "-5");
		params.put("exceptionTimes", "0");
		params.put("spiderDepth", "0");
		// At spiderDepth 0 the unknown site -5 is reported.
		assertFailure(params, "The site with id -5 was not found.");
		params.put("spiderDepth", "1");
		// At spiderDepth 1 the missing readInfoUrl is reported even though the site is still
		// unknown, so this parameter check runs before the site lookup.
		assertFailure(params, "Parameter error: readInfoUrl");
	}

	private void assertFailure(Map<String, String> params, String message) {
		try {
			context.getTaskConfig().getCrawlDataTask().execute(
					CrawlRequest.builder().setKind(CrawlKind.CRAWL_DATA).setParams(params).build());
			// fail() throws an AssertionError, which is not a CrawlException, so a call that
			// returns normally fails the test instead of being caught.
			fail();
		} catch (CrawlException e) {
			assertEquals(message, e.getMessage());
		}
	}
}
