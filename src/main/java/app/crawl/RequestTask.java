package app.crawl;

import com.evsaro.crawler.bean.CookieItem;

import java.util.List;

/**
 * What a spider needs to fetch a site's pages: the request profile, the cookies of the user groups,
 * whether the page cache is used, and the URL-fetch plugin.
 */
public class RequestTask {

	private String taskKey;
	private HttpRequestInfo request;
	private List<List<CookieItem>> cookieGroups;
	private boolean useCache;
	private String cacheKey;
	private PluginInfo plugin;

	public String getTaskKey() {
		return taskKey;
	}

	public void setTaskKey(String taskKey) {
		this.taskKey = taskKey;
	}

	public HttpRequestInfo getRequest() {
		return request;
	}

	public void setRequest(HttpRequestInfo request) {
		this.request = request;
	}

	public List<List<CookieItem>> getCookieGroups() {
		return cookieGroups;
	}

	public void setCookieGroups(List<List<CookieItem>> cookieGroups) {
		this.cookieGroups = cookieGroups;
	}

	public boolean isUseCache() {
		return useCache;
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public PluginInfo getPlugin() {
		return plugin;
	}

	public void setPlugin(PluginInfo plugin) {
		this.plugin = plugin;
	}
}
