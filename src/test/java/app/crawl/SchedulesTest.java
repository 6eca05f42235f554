/*
 * Tests crawl scheduling on the shared application: saving and editing cron entries and reading
 * them back over JSON-RPC, the default schedules, next-run-date calculation and the lock on a
 * cached schedule item. Time is driven by hand, with each test passing chosen Dates to
 * BaseScheduler.runDue instead of waiting. Firing is observed through the CRAWL_DATA_LOG count
 * kept under each site id. Ids and remarks come from System.nanoTime because every test shares one
 * database and cache.
 */
package app.crawl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evsaro.crawler.model.Crawler_ScheduleTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class SchedulesTest {

	private AppContext context;

	@Before
	public void setUp() {
		// TestApp.start boots the application only on its first call and returns the same context
		// afterwards, so state carries over between tests.
		context = TestApp.start();
	}

	@Test
	public void cronFormatsRoundTripOverJsonRpc() throws Exception {
		// Only uniqueness matters here: the site id has no site row behind it, and the cron
		// lookups just key on it.
		Long siteId = System.nanoTime();
		ScheduleService schedules = context.getScheduleService();
		// A null id creates a new entry and returns its id. An empty date with a time is reported
		// back as that cronTime with an empty cronDate.
		Long cronId = schedules.saveCron(siteId, null, "", "01:37");
		JSONObject info = TestApp.call("scheduleService.getCronInfo", siteId).getJSONObject("result").getJSONObject("map");
		assertEquals("01:37", info.getString("cronTime"));
		assertEquals("", info.getString("cronDate"));

		// Passing cronId edits the same entry, and the date string comes back exactly as written.
		schedules.saveCron(siteId, cronId, "0000-00-00", "08:05");
		info = TestApp.call("scheduleService.getCronInfo", siteId).getJSONObject("result").getJSONObject("map");
		assertEquals("0000-00-00", info.getString("cronDate"));
		assertEquals("08:05", info.getString("cronTime"));

		// With a real date the stored scheduleTime joins date and time with one space, and runMode
		// becomes 2.
		schedules.saveCron(siteId, cronId, "2031-02-03", "09:10");
		Crawler_ScheduleTable table = context.getDataSession().getById(Crawler_ScheduleTable.class, cronId);
		assertEquals("2031-02-03 09:10", table.getScheduleTime());
		assertEquals(Integer.valueOf(2), table.getRunMode());
		assertEquals(String.valueOf(cronId), TestApp.call("scheduleService.getCronInfo", siteId)
				.getJSONObject("result").getJSONObject("map").getString("cronId"));
		// A second site may book the same date and time, and saveCron must still return an id.
		assertNotNull("another site's crawl at the same time", schedules.saveCron(siteId + 1, null, "2031-02-03", "09:10"));
	}

	@Test
	public void defaultSchedulesRunWhenDue() throws Exception {
		List<Long> ids = new ArrayList<Long>();
		// The negative ids are the default schedules, which must be present without any saved
		// cron.
		context.getScheduleService().collectTaskIds(ids);
		assertTrue(ids.containsAll(java.util.Arrays.asList(-1L, -2L, -4L, -5L)));

		String remark = "due" + System.nanoTime();
		// The count sits in the counter cache; the database total, read by queryCount, only
		// changes after a flush.
		context.getStatisticService().recordWithRemark(2, EntityType.CRAWL_URL.name(), remark);
		BaseScheduler scheduler = context.getScheduler();
		Date now = new Date();
		scheduler.runDue(now);
		// A second tick a full day later makes each daily default schedule come due, including the
		// one that flushes counters.
		scheduler.runDue(new Date(now.getTime() + 24 * 3600000));
		assertEquals("the persistent-cache schedule flushed the counters", Integer.valueOf(2),
				context.getStatisticService().queryCount(EntityType.CRAWL_URL.name(), remark));
	}

	/**
	 * Crawls are counted only for a real enabled site, so one is created through JSON-RPC.
	 */
	private Long autoSite() throws Exception {
		return SitesTest.id("siteServiceImpl.addSite", new JSONObject().put("name", "sched" + System.nanoTime()).put("enabledFlag", true));
	}

	/**
	 * Each fired crawl adds one CRAWL_DATA_LOG entry whose remark is the site id.
	 */
	private int crawlLogs(Long siteId) {
		return context.getStatisticService().getCount(EntityType.CRAWL_DATA_LOG.name(), String.valueOf(siteId));
	}

	@Test
	public void savedScheduleFiresAtItsChangedTimeWithoutRestartUntilDeleted() throws Exception {
		Long siteId = autoSite();
		Long cronId = context.getScheduleService().saveCron(siteId, null, "", "00:05");
		BaseScheduler scheduler = context.getScheduler();
		Date now = new Date();
		scheduler.runDue(now);
		// The first tick at the real time must not crawl yet.
		assertEquals(0, crawlLogs(siteId));
		// The time is changed while the scheduler keeps running. The ticks one and four minutes
		// later must then produce exactly one crawl, and await polls because the count can lag
		// behind runDue.
		context.getScheduleService().saveCron(siteId, cronId, "", "00:03");
		scheduler.runDue(new Date(now.getTime() + 60000));
		scheduler.runDue(new Date(now.getTime() + 4 * 60000));
		SitesTest.await(() -> crawlLogs(siteId) == 1);

		// The javaClass hint lets the bridge build a Crawler_ScheduleTable from the map; the row
		// becomes a per-minute entry with runMode 1.
		TestApp.call("scheduleService.updateTable", new JSONObject().put("javaClass", Crawler_ScheduleTable.class.getName())
				.put("id", cronId).put("siteId", siteId).put("taskName", "CRAWL").put("type", "0")
				.put("scheduleTime", "every 1 minutes").put("status", "run").put("runMode", 1));
		scheduler.runDue(new Date(now.getTime() + 5 * 60000));
		scheduler.runDue(new Date(now.getTime() + 6 * 60000));
		SitesTest.await(() -> crawlLogs(siteId) == 2);

		// After deletion a later tick must add nothing, and the sleep gives a stray crawl time to
		// show up before the count is checked.
		TestApp.call("scheduleService.deleteById", cronId);
		scheduler.runDue(new Date(now.getTime() + 8 * 60000));
		Thread.sleep(300);
		assertEquals(2, crawlLogs(siteId));
	}

	@Test
	public void startedTaskRuleRunsWhenExecutedUntilStopped() throws Exception {
		Long siteId = autoSite();
		// The schedule text keeps its double space here; taskRules shows such spacing is
		// collapsed.
		Long ruleId = SitesTest.id("taskService.create", 1, siteId, "", "every  30 minutes", "CRAWL", 0);
		BaseScheduler scheduler = context.getScheduler();
		assertEquals(true, SitesTest.call("taskService.startTask", 1, ruleId));
		assertEquals(true, SitesTest.call("taskService.execute", 1, ruleId, 5));
		Date now = new Date();
		scheduler.runDue(now);
		SitesTest.await(() -> crawlLogs(siteId) == 1);
		// A started rule picks up its new interval without restarting: ticks at one and two
		// minutes add one crawl.
		assertEquals(true, SitesTest.call("taskService.update", 1, ruleId, "", "every 1 minutes", "CRAWL", 0));
		scheduler.runDue(new Date(now.getTime() + 60000));
		scheduler.runDue(new Date(now.getTime() + 2 * 60000));
		SitesTest.await(() -> crawlLogs(siteId) == 2);

		assertEquals(true, SitesTest.call("taskService.stopTask", 1, ruleId));
		// Once stopped, execute answers false, and a tick 31 minutes ahead, past the old interval,
		// adds no crawl.
		assertEquals(false, SitesTest.call("taskService.execute", 1, ruleId, 6));
		scheduler.runDue(new Date(System.currentTimeMillis() + 31 * 60000));
		Thread.sleep(300);
		assertEquals(2, crawlLogs(siteId));
	}

	@Test
	public void nextRunDates() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Parsing in the configured zone makes the expected instants match the ones nextRunDate
		// computes.
		format.setTimeZone(context.getSystemConfig().getTimeZone());
		BaseScheduler scheduler = context.getScheduler();
		Date at = format.parse("2030-05-06 10:00");
		// 08:05 has passed by 10:00, so the next run is 08:05 on the following day.
		assertEquals(format.parse("2030-05-07 08:05"), scheduler.nextRunDate("every Day 08:05", at));
		assertEquals(format.parse("2030-05-06 12:30"), scheduler.nextRunDate("every Day 12:30", at));
		assertEquals(format.parse("2030-06-01 09:00"), scheduler.nextRunDate("2030-06-01 09:00", at));
		// A one-off time before `at` never runs and gives null.
		assertNull(scheduler.nextRunDate("2030-05-01 09:00", at));
	}

	@Test
	public void scheduleLockIsTakenOnce() {
		ScheduleCacheService cache = context.getServices().getScheduleCacheService();
		ScheduleItem item = new ScheduleItem();
		item.setId(System.nanoTime());
		cache.putBySync(item);
		// The first tryLock succeeds and a second fails while the lock is held. tryUnlock releases
		// it, and the item stays cached until remove.
		assertTrue(cache.tryLock(item));
		assertFalse(cache.tryLock(item));
		assertTrue(cache.tryUnlock(item));
		assertTrue(cache.isCached(item.getId()));
		assertTrue(cache.remove(item.getId()));
	}
}
