package app.crawl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evsaro.common.jdo.model.StatisticTable;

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
	public void rateSamplesOverJsonRpc() throws Exception {
		context.getSpiderRateRecorder().collectRateSample();
		JSONArray history = TestApp.call("spiderRateRecorder.getRateHistory").getJSONObject("result").getJSONArray("list");
		assertTrue(history.length() >= 1);
		assertNotNull(context.getSpiderRateRecorder().loadDailyRates());
		assertTrue(context.getSpiderRateRecorder().trimOldRecords());
	}
}
