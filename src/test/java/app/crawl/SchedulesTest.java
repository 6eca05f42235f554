package app.crawl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
		context = TestApp.start();
	}

	@Test
	public void cronFormatsRoundTripOverJsonRpc() throws Exception {
		Long siteId = System.nanoTime();
		ScheduleService schedules = context.getScheduleService();
		Long cronId = schedules.saveCron(siteId, null, "", "01:37");
		JSONObject info = TestApp.call("scheduleService.getCronInfo", siteId).getJSONObject("result").getJSONObject("map");
		assertEquals("01:37", info.getString("cronTime"));
		assertEquals("", info.getString("cronDate"));

		schedules.saveCron(siteId, cronId, "0000-00-00", "08:05");
		info = TestApp.call("scheduleService.getCronInfo", siteId).getJSONObject("result").getJSONObject("map");
		assertEquals("0000-00-00", info.getString("cronDate"));
		assertEquals("08:05", info.getString("cronTime"));

		schedules.saveCron(siteId, cronId, "2031-02-03", "09:10");
		Crawler_ScheduleTable table = context.getDataSession().getById(Crawler_ScheduleTable.class, cronId);
		assertEquals("2031-02-03 09:10", table.getScheduleTime());
		assertEquals(Integer.valueOf(2), table.getRunMode());
		assertEquals(String.valueOf(cronId), TestApp.call("scheduleService.getCronInfo", siteId)
				.getJSONObject("result").getJSONObject("map").getString("cronId"));
	}

	@Test
	public void defaultSchedulesRunWhenDue() throws Exception {
		List<Long> ids = new ArrayList<Long>();
		context.getScheduleService().collectTaskIds(ids);
		assertTrue(ids.containsAll(java.util.Arrays.asList(-1L, -2L, -4L, -5L)));

		String remark = "due" + System.nanoTime();
		context.getSiteInfo().recordWithRemark(2, EntityType.CRAWL_URL.name(), remark);
		BaseScheduler scheduler = context.getScheduler();
		Date now = new Date();
		scheduler.runDue(now);
		scheduler.runDue(new Date(now.getTime() + 3 * 60000));
		assertEquals("the persistent-cache schedule flushed the counters", Integer.valueOf(2),
				context.getSiteInfo().queryCount(EntityType.CRAWL_URL.name(), remark));
	}

	@Test
	public void nextRunDates() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		format.setTimeZone(context.getSystemConfig().getTimeZone());
		BaseScheduler scheduler = context.getScheduler();
		Date at = format.parse("2030-05-06 10:00");
		assertEquals(format.parse("2030-05-06 10:45"), scheduler.nextRunDate("every 45 minutes", at));
		assertEquals(format.parse("2030-05-07 08:05"), scheduler.nextRunDate("every Day 08:05", at));
		assertEquals(format.parse("2030-05-06 12:30"), scheduler.nextRunDate("every Day 12:30", at));
		assertEquals(format.parse("2030-06-01 09:00"), scheduler.nextRunDate("2030-06-01 09:00", at));
		assertNull(scheduler.nextRunDate("2030-05-01 09:00", at));
	}

	@Test
	public void scheduleLockIsTakenOnce() {
		ScheduleCacheService cache = context.getServices().getAlertSender();
		ScheduleItem item = new ScheduleItem();
		item.setId(System.nanoTime());
		cache.putBySync(item);
		assertTrue(cache.tryLock(item));
		assertFalse(cache.tryLock(item));
		assertTrue(cache.tryUnlock(item));
		assertTrue(cache.isCached(item.getId()));
		assertTrue(cache.remove(item.getId()));
	}
}
