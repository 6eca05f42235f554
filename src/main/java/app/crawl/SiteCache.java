package app.crawl;

import com.evsaro.crawler.model.Crawler_SiteTable;

/**
 * The sites by id, kept in the CacheService; SiteDao reads through it.
 */
public class SiteCache extends AbstractCacheService {

	public SiteCache(AppContext context) {
		super(context.getCacheService());
	}

	@Override
	public String getServiceName() {
		return "SITE";
	}

	public Crawler_SiteTable get(Long id) {
		return getCache().get(buildKey(id));
	}

	public void put(Crawler_SiteTable site) {
		getCache().put(buildKey(site.getId()), site);
	}

	public boolean remove(Long id) {
		return getCache().remove(buildKey(id));
	}
}
