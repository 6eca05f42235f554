/*
 * Tests the statistics counters. Counts recorded through SiteInfo are held in a cache and written
 * to StatisticTable rows by flushToDatabase, and a later flush updates the same row. Counts
 * written before a stop are read back after a restart in a separate JVM. SpiderRateTracker is also
 * checked: samples are keyed by the start of the day in the configured time zone, getRateHistory
 * is read over JSON-RPC, and trimming keeps the newest 10080 rows.
 */
package app.crawl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evsaro.common.jdo.model.StatisticTable;
import com.evsaro.crawler.model.Crawler_SpiderRateTable;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;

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
		SiteInfo stats = context.getStatisticService();
		String remark = "flush" + System.nanoTime();
		stats.recordWithRemark(3, EntityType.CRAWL_URL.name(), remark);
		stats.recordWithRemark(2, EntityType.CRAWL_URL.name(), remark);
		// Both records under one remark add up to 5 before any flush.
		assertEquals(Integer.valueOf(5), stats.getCount(EntityType.CRAWL_URL.name(), remark));
		// A remark that was never recorded has no counter at all (null), not zero.
		assertNull(context.getServices().getCounterStore().getCounter(EntityType.CRAWL_URL.name(), "unset" + remark));
		stats.flushToDatabase();
		assertEquals(Integer.valueOf(5), stats.queryCount(EntityType.CRAWL_URL.name(), remark));

		// A zero count without a remark must leave this remark's total untouched.
		stats.record(0, EntityType.CRAWL_URL.name());
		stats.recordWithRemark(4, EntityType.CRAWL_URL.name(), remark);
		stats.flushToDatabase();
		String rows = "select from " + StatisticTable.class.getName() + " where remark=='" + remark + "'";
		List<?> stored = context.getDataSession().query(rows);
		// 5 + 4 = 9 in a single row shows the second flush updated the row instead of inserting.
		assertEquals("the second flush updates the row it inserted", 1, stored.size());
		assertEquals(Integer.valueOf(9), ((StatisticTable) stored.get(0)).getCount());

		stats.removeEntry(EntityType.CRAWL_URL.name(), remark);
		// After removeEntry the database count reads 0 rather than null.
		assertEquals(Integer.valueOf(0), stats.queryCount(EntityType.CRAWL_URL.name(), remark));
	}

	@Test
	public void countersWrittenBeforeTheStopAreReadAfterARestart() throws Exception {
		// Each run gets a new H2 file database. DB_CLOSE_ON_EXIT=FALSE stops H2 from closing it at
		// JVM exit, leaving the close to the application's own shutdown.
		String db = "-Djavax.jdo.option.ConnectionURL=jdbc:h2:./target/stop" + System.nanoTime() + ";DB_CLOSE_ON_EXIT=FALSE";
		String remark = "stop" + System.nanoTime();
		runApp(db, remark, "12");
		// The first JVM records 12 and stops the app; the second, a fresh JVM, must print 12.
		assertEquals("12", runApp(db, remark));
	}

	// runs TestApp.main in a JVM of its own; returns the last line it printed
	private static String runApp(String... args) throws Exception {
		// The child uses the same java binary and classpath: the -D option goes first, then the
		// TestApp class, then the remaining arguments.
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), args[0], TestApp.class.getName()));
		command.addAll(Arrays.asList(args).subList(1, args.length));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// All output is read before waitFor so the child cannot block on a full pipe, and stderr
		// is merged into it.
		String[] lines = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).split("\\R");
		assertEquals(0, process.waitFor());
		return lines[lines.length - 1];
	}

	@Test
	public void rateSamplesOverJsonRpcAndTrimming() throws Exception {
		SpiderRateTracker recorder = context.getSpiderRateRecorder();
		String today = DateFormats.format(new Date(), "yyyy-MM-dd", context.getSystemConfig().getTimeZone());
		context.getStatisticService().recordWithRemark(5, EntityType.DAY_URL_QUEUE_OUT.name(), today);
		// The day's total may include counts from earlier tests, so it is read back rather than
		// assumed to be 5.
		int out = context.getStatisticService().getCount(EntityType.DAY_URL_QUEUE_OUT.name(), today);
		SystemConfig config = context.getSystemConfig();
		String zone = config.getTimeZone().getID();
		// Kiritimati is UTC+14, so its date often differs from the server's.
		config.setTimeZoneId("Pacific/Kiritimati");
		try {
			recorder.collectRateSample();
			ZoneId kiritimati = ZoneId.of("Pacific/Kiritimati");
			// The sample must be stored under midnight of today in that zone, in epoch
			// milliseconds.
			long day = LocalDate.now(kiritimati).atStartOfDay(kiritimati).toInstant().toEpochMilli();
			assertEquals("the day of the configured time zone", 1,
					context.getDataSession().count("select from " + Crawler_SpiderRateTable.class.getName() + " where day == " + day));
		} finally {
			// The zone is restored so later tests see the usual day.
			config.setTimeZoneId(zone);
		}
		recorder.collectRateSample();
		int stored = recorder.loadDailyRates().size();
		// With the cache emptied, the history must be rebuilt from the stored samples plus the new
		// one. Index `stored` is that new sample, and its second column equals the queue-out
		// count.
		context.getServices().getResponseCache().setCachedRates(0, null); // as after a start: nothing cached
		recorder.collectRateSample();
		JSONArray history = TestApp.call("spiderRateRecorder.getRateHistory").getJSONObject("result").getJSONArray("list");
		assertEquals("the day's stored samples and the new one", stored + 1, history.length());
		assertEquals(out, history.getJSONArray(stored).getInt(1));

		String rows = "select from " + Crawler_SpiderRateTable.class.getName();
		int newer = context.getDataSession().count(rows);
		PersistenceManager pm = context.getDataSession().getPersistenceManager();
		pm.currentTransaction().begin();
		// All 10080 rows are added in one transaction, with timestamps 0 to 10079, below those of
		// the real samples.
		for (long i = 0; i < 10080; i++) {
			Crawler_SpiderRateTable old = new Crawler_SpiderRateTable();
			old.setTimestamp(i);
			old.setDay(0L);
			old.setCount(0);
			pm.makePersistent(old);
		}
		pm.currentTransaction().commit();
		pm.close();
		recorder.trimOldRecords();
		assertEquals("the newest 10080 samples stay", 10080, context.getDataSession().count(rows));
		// Trimming drops the oldest `newer` rows. For example, with newer = 3, timestamps 0 to 2
		// go, and 3 to 10079 plus the 3 real samples make 10080.
		assertEquals(0, context.getDataSession().count(rows + " where timestamp < " + newer));
	}
}
