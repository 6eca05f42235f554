package app.crawl;

import com.evsaro.crawler.bean.CookieItem;
import com.evsaro.crawler.model.Crawler_SiteTable;
import com.evsaro.plugin.bo.HttpCookieBo;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the request tasks of sites: a simple one with the site's charset, user agent and stored cookies,
 * or a full one that also uses the page cache and carries the stored cookies of each user group.
 */
public class RequestFactory {

	private final AppContext context;

	public RequestFactory(AppContext context) {
		this.context = context;
	}

	public RequestTask buildSimpleRequestTask(Crawler_SiteTable site, Long ruleId) {
		RequestTask task = new RequestTask();
		task.setTaskKey(site.getId() + ">" + ruleId);
		HttpRequestInfo request = new HttpRequestInfo();
		request.setMethod(HttpClient.HttpMethod.GET.name());
		request.setEncoding(site.getCharset());
		request.setUserAgent(site.getUserAgent());
		request.setCookies(context.getCookieStore().getCookies(site.getId(), 3));
		task.setRequest(request);
		return task;
	}

	public RequestTask buildRequestTask(Crawler_SiteTable site, Long ruleId, Long[] userGroupIds) {
		RequestTask task = buildSimpleRequestTask(site, ruleId);
		task.setUseCache(true);
		List<List<CookieItem>> groups = new ArrayList<List<CookieItem>>();
		for (Long groupId : userGroupIds) {
			List<CookieItem> group = new ArrayList<CookieItem>();
			for (HttpCookieBo cookie : context.getCookieStore().getCookies(site.getId(), groupId.intValue())) {
				if (cookie instanceof CookieItem) {
					group.add((CookieItem) cookie);
				}
			}
			groups.add(group);
		}
		task.setCookieGroups(groups);
		return task;
	}
}
