package app.crawl;

import java.util.function.Consumer;

/**
 * Queued by SiteServiceImpl.deleteSite: deletes the site "siteId".
 */
public class SiteDeleteTask implements Consumer<ParamSet> {

	@Override
	public void accept(ParamSet params) {
		AppContextHolder.getInstance().getContext().getSiteDao().delete(Long.valueOf(params.get("siteId")));
	}
}
