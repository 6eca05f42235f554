package app.crawl;

import com.evsaro.crawler.model.Crawler_SiteTable;

/**
 * Tells that the deploys of a site changed: the site gets a new cache digest, which the crawl tasks
 * of the site carry.
 */
public class SiteNotifier {

	private final AppContext context;

	public SiteNotifier(AppContext context) {
		this.context = context;
	}

	public void onSiteChanged(Long siteId) {
		Crawler_SiteTable site = context.getDataSession().getById(Crawler_SiteTable.class, siteId);
		if (site == null) {
			return;
		}
		site.setCacheMd5Digest(DigestUtil.digest(siteId + ":" + System.nanoTime()));
		context.getDataSession().update(site);
		context.getServices().getSiteCache().remove(siteId);
	}
}
