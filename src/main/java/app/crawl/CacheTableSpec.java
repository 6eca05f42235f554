package app.crawl;

import java.util.function.Consumer;

/**
 * Queued by SiteServiceImpl.removeSite: reads the table row of the site "siteId" into the site cache again.
 */
public class CacheTableSpec implements Consumer<ParamSet> {

	@Override
	public void accept(ParamSet params) {
		AppContextHolder.getInstance().getContext().getSiteDao().findById(Long.valueOf(params.get("siteId")));
	}
}
