package app.crawl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evsaro.crawler.model.Crawler_QueueTable;
import com.evsaro.crawler.model.Crawler_SiteTable;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class EventualCacheImplTest {

	private DataSession session;

	@Before
	public void setUp() {
		session = new EventualCacheImpl();
		session.configure(ConfigLoader.load("transactions-eventual"));
		session.delete("select from " + Crawler_QueueTable.class.getName());
		session.delete("select from " + Crawler_SiteTable.class.getName());
	}

	@Test
	public void storesAndQueriesTheWayTheServicesDo() {
		Crawler_QueueTable fast = new Crawler_QueueTable(null, "fast", 5, "s", 1, 2);
		Crawler_QueueTable slow = new Crawler_QueueTable(null, "slow", 1, "m", 1, 1);
		session.save(fast);
		session.save(slow);
		Crawler_SiteTable site = new Crawler_SiteTable();
		site.setName("example");
		site.setUrl("http://localhost/");
		session.save(site);

		String queues = "select from " + Crawler_QueueTable.class.getName();
		List<?> byName = session.query(queues + " where name==p parameters String p", "slow");
		assertEquals(1, byName.size());
		assertEquals(Integer.valueOf(1), ((Crawler_QueueTable) byName.get(0)).getRate());
		assertEquals(1, session.query(queues + " where name==:p", "fast").size());
		assertEquals(2, session.query(queues + " where :p.contains(id)", Arrays.asList(fast.getId(), slow.getId())).size());
		List<?> ids = session.queryRange("select id from " + Crawler_QueueTable.class.getName() + " order by name desc", 0, 1);
		assertEquals(Arrays.asList(slow.getId()), ids);
		assertEquals(2, session.count(queues));
		assertEquals("example", session.getById(Crawler_SiteTable.class, site.getId()).getName());

		session.deleteRange(queues + " order by name asc", 0, 1);
		assertEquals(1, session.count(queues));
		assertEquals("slow", session.deleteObject(Crawler_QueueTable.class, slow.getId()).getName());
		assertEquals(0, session.count(queues));
	}

	@Test
	public void updatesDetachedAndRebuiltObjects() {
		Crawler_SiteTable site = new Crawler_SiteTable();
		site.setName("before");
		site.setNote("kept");
		session.save(site);

		Crawler_SiteTable detached = session.getById(Crawler_SiteTable.class, site.getId());
		detached.setName("detached");
		assertEquals("detached", session.update(detached).getName());
		assertEquals("detached", session.getById(Crawler_SiteTable.class, site.getId()).getName());

		Crawler_SiteTable rebuilt = new Crawler_SiteTable();
		rebuilt.setId(site.getId());
		rebuilt.setName("rebuilt");
		session.update(rebuilt);
		Crawler_SiteTable stored = session.getById(Crawler_SiteTable.class, site.getId());
		assertEquals("rebuilt", stored.getName());
		assertNull(stored.getNote());
	}

	@Test
	public void missingObjectsAndEmptyMatches() {
		assertNull(session.getById(Crawler_SiteTable.class, 987654L));
		assertTrue(session.query("select from " + Crawler_SiteTable.class.getName()
				+ " where name==p parameters String p", "nobody").isEmpty());
		assertEquals(0, session.delete("select from " + Crawler_SiteTable.class.getName() + " where name=='nobody'"));
	}
}
