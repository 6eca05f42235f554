package app.crawl;

import com.evsaro.crawler.model.Crawler_CrawlUrlTable;
import com.evsaro.crawler.model.Crawler_SiteTable;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs UPDATE_URL events: fetches the start page of the site "siteId" (its URL) and stores each link
 * on it that matches the site's regex and that the site does not have yet as a new crawl URL.
 */
public class UpdateUrlTask implements EventHandler {

	private static final Pattern LINKS = Pattern.compile("href=[\"'](.*?)[\"']", Pattern.CASE_INSENSITIVE);

	private final AppContext context;

	public UpdateUrlTask(AppContext context) {
		this.context = context;
	}

	@Override
	public void execute(CrawlEvent event) {
		Long siteId = Long.valueOf(event.getParams().get("siteId"));
		Crawler_SiteTable site = context.getSiteDao().findById(siteId);
		if (site == null) {
			throw new CrawlException(ErrorMessages.getMessage("site.not.found.id", siteId));
		}
		if (site.getRegex() == null || site.getRegex().isEmpty()) {
			return;
		}
		String page = context.getSiteFetcher().fetch(siteId, null, site.getUrl(), null, null).getText();
		Set<String> known = new HashSet<String>();
		for (Crawler_CrawlUrlTable url : context.getCrawlUrlDao().queryPage(siteId, null, null, null, null)) {
			known.add(url.getUrl());
		}
		Pattern regex = Pattern.compile(site.getRegex());
		int added = 0;
		Matcher links = LINKS.matcher(page == null ? "" : page);
		while (links.find()) {
			String link = HtmlUtil.resolveUrl(site.getUrl(), links.group(1));
			if (regex.matcher(link).find() && known.add(link)) {
				Crawler_CrawlUrlTable url = new Crawler_CrawlUrlTable();
				url.setSiteId(siteId);
				url.setUrl(link);
				url.setStatus(0);
				url.setCreateDate(new Date());
				context.getDataSession().save(url);
				added++;
			}
		}
		if (added > 0) {
			context.getCrawlUrlService().syncCrawlUrl(siteId);
		}
	}
}
