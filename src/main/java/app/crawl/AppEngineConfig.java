/*
 * Adapts the crawler's environment settings to Google App Engine. configure runs the parent setup,
 * then creates and registers four lifecycle hooks that each hold this object. The deadline and
 * remaining-time methods read the App Engine environment of the current request. Fetch timeout,
 * retry limit, depth, user agent and thread count come from the ConfigHolder singleton, while
 * batch and queue sizes are fixed at 500. The public URL comes from system properties in
 * production and from the current servlet request otherwise.
 */
package app.crawl;

import com.google.apphosting.api.ApiProxy;
import com.evsaro.plugin.UrlFetchPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * AppEngineConfig, 进行GAE初始化
 * 
 * 
 */
public class AppEngineConfig extends AbstractAppEngineEnv {

	@Override
	public void configure(DataSession s, CacheService c1, CacheService c2) {
		// The parent setup runs first so that the session and caches are in place before the hooks
		// are built and registered against this object.
		super.configure(s, c1, c2);
		TaskScheduleHook taskScheduleHook = new TaskScheduleHook(this);
		CrawlStartupHook crawlStartupHook = new CrawlStartupHook(this);
		DataLoadHook dataLoadHook = new DataLoadHook(this);
		ExitHook exitHook = new ExitHook(this);
		// 注册
		this.addTaskScheduleHook(taskScheduleHook);
		this.addCrawlStartupHook(crawlStartupHook);
		this.addDataLoadHook(dataLoadHook);
		this.addExitHook(exitHook);
	}

	@Override
	public boolean isNearDeadline() {
		long m = com.google.apphosting.api.ApiProxy.getCurrentEnvironment().getRemainingMillis();
		// More than 10,000 ms left counts as safe, while 10,000 ms or less, for example 9,500,
		// reports that the deadline is near.
		if (m > 1000L * 10) {
			return false;
		}
		return true;
	}

	@Override
	public long getRemainingMillis() {
		return com.google.apphosting.api.ApiProxy.getCurrentEnvironment().getRemainingMillis();
	}

	@Override
	public String getBaseUrl() {
		String url = "";
		String property = System.getProperty("com.google.appengine.runtime.environment");
		if (property != null && property.equalsIgnoreCase("Production")) {
			String appName = System.getProperty("com.google.appengine.application.id");
			url = "http://" + appName + ".appspot.com";
		} else {
			HttpServletRequest req = RequestHolder.current().getRequest();
			if (req != null) {
				// Get the request scheme from request
				String scheme = req.getScheme();
				// Get the request server from request
				String serverName = req.getServerName();
				// Get the request port from request
				int serverPort = req.getServerPort();

				StringBuffer url2 = new StringBuffer();

				url2.append(scheme).append("://").append(serverName);

				if ((serverPort != 80) && (serverPort != 443)) {
					url2.append(":").append(serverPort);
				}

				url = url2.toString();
			} else {
				// This fallback is used when RequestHolder has no request bound for the current
				// call.
				url = "http://localhost:8888";
			}

		}
		return url;
	}

	@Override
	public String getPathPrefix() {
		return "";
	}

	@Override
	public int getBatchSize() {
		return 500;
	}

	@Override
	public int getQueueSize() {
		return 500;
	}

	@Override
	public int getFetchTimeout() {
		return ConfigHolder.getInstance().getFetchTimeout();
	}

	@Override
	public int getRetryLimit() {
		return ConfigHolder.getInstance().getRetryLimit();
	}

	@Override
	public int getMaxDepth() {
		return ConfigHolder.getInstance().getMaxDepth();
	}

	public String getUserAgent() {
		return ConfigHolder.getInstance().getUserAgent();
	}

	@Override
	public int getThreadCount() {
		return ConfigHolder.getInstance().getThreadCount();
	}

	@Override
	public String getFullUrl() {
		// Because the path prefix is empty, the full URL is the same as the base URL.
		return getBaseUrl() + getPathPrefix();
	}

	@Override
	public PluginFactory<UrlFetchPlugin> createPluginFactory() {
		return new FetchPluginFactory(this);
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

}
