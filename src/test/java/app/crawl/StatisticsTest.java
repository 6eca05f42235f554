package app.crawl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evsaro.common.jdo.model.StatisticTable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;

public class StatisticsTest {

	private AppContext context;

	@Before
	public void setUp() {
		context = TestApp.start();
	}

	@Test
	public void countsAreKeptInTheCacheAndFlushedToTheDatabase() {
		SiteInfo stats = context.getSiteInfo();
		String remark = "flush" + System.nanoTime();
		stats.recordWithRemark(3, EntityType.CRAWL_URL.name(), remark);
		stats.recordWithRemark(2, EntityType.CRAWL_URL.name(), remark);
		assertEquals(Integer.valueOf(5), stats.getCount2(EntityType.CRAWL_URL.name(), remark));
		stats.flushToDatabase();
		assertEquals(Integer.valueOf(5), stats.queryCount(EntityType.CRAWL_URL.name(), remark));

		stats.record(0, EntityType.CRAWL_URL.name());
		stats.recordWithRemark(4, EntityType.CRAWL_URL.name(), remark);
		stats.flushToDatabase();
		String rows = "select from " + StatisticTable.class.getName() + " where remark=='" + remark + "'";
		List<?> stored = context.getDataSession().query(rows);
		assertEquals("the second flush updates the row it inserted", 1, stored.size());
		assertEquals(Integer.valueOf(9), ((StatisticTable) stored.get(0)).getCount());

		stats.removeEntry(EntityType.CRAWL_URL.name(), remark);
		assertEquals(Integer.valueOf(0), stats.queryCount(EntityType.CRAWL_URL.name(), remark));
	}

	@Test
	public void compareAndSetFailsWhenTheEntryChangedSinceItWasRead() {
		CacheService cache = context.getCacheService();
		cache.put("cas", "first");
		CacheEntry2 read = cache.getEntry("cas");
		cache.put("cas", "second");
		assertFalse(cache.replace("cas", read, "lost"));
		assertEquals("second", cache.get("cas"));
		CacheEntry2 fresh = cache.getEntry("cas");
		assertTrue(cache.replace("cas", fresh, "third"));
		assertEquals("third", cache.get("cas"));
	}

	@Test
	public void countersWrittenBeforeTheStopAreReadAfterARestart() throws Exception {
		String db = "-Djavax.jdo.option.ConnectionURL=jdbc:h2:./target/stop" + System.nanoTime() + ";DB_CLOSE_ON_EXIT=FALSE";
		String remark = "stop" + System.nanoTime();
		runApp(db, remark, "12");
		assertEquals("12", runApp(db, remark));
	}

	// runs TestApp.main in a JVM of its own; returns the last line it printed
	private static String runApp(String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), args[0], TestApp.class.getName()));
		command.addAll(Arrays.asList(args).subList(1, args.length));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String[] lines = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).split("\\R");
		assertEquals(0, process.waitFor());
		return lines[lines.length - 1];
	}

	@Test
	public void rateSamplesOverJsonRpc() throws Exception {
		SpiderRateTracker recorder = context.getSpiderRateRecorder();
		recorder.collectRateSample();
		ResponseCache cache = context.getServices().getResponseCache();
		cache.addRateSample(0, 0, 0);
		cache.setCachedRates(0, null); // as after a start: no day, nothing cached
		int stored = recorder.getRateHistory().size();
		recorder.collectRateSample();
		JSONArray history = TestApp.call("spiderRateRecorder.getRateHistory").getJSONObject("result").getJSONArray("list");
		assertEquals("the day's stored samples and the new one", stored + 1, history.length());
		assertNotNull(context.getSpiderRateRecorder().loadDailyRates());
		assertTrue(context.getSpiderRateRecorder().trimOldRecords());
	}
}
