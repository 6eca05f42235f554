package app.crawl;

import com.evsaro.crawler.bean.CookieItem;
import com.evsaro.crawler.model.Crawler_SiteTable;
import com.evsaro.plugin.bo.HttpCookieBo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The cookies kept for each site and cookie group; a group starts with the cookies the site
 * names ("name=value; ...").
 */
public class CookieStore {

	private final AppContext context;

	private final Map<String, List<HttpCookieBo>> cookies = new ConcurrentHashMap<String, List<HttpCookieBo>>();

	public CookieStore(AppContext context) {
		this.context = context;
	}

	/**
	 * The stored cookies of the group; changes to the list are kept.
	 */
	public synchronized List<HttpCookieBo> getCookies(Long siteId, int group) {
		String key = siteId + ">" + group;
		if (!cookies.containsKey(key)) {
			List<HttpCookieBo> list = new CopyOnWriteArrayList<HttpCookieBo>();
			Crawler_SiteTable site = context.getSiteDao().findById(siteId);
			if (site != null && site.getCookie() != null) {
				for (String pair : site.getCookie().split(";")) {
					String[] nameValue = pair.split("=", 2);
					if (nameValue.length == 2) {
						CookieItem cookie = new CookieItem();
						cookie.setName(nameValue[0].trim());
						cookie.setValue(nameValue[1].trim());
						list.add(cookie);
					}
				}
			}
			cookies.put(key, list);
		}
		return cookies.get(key);
	}
}
