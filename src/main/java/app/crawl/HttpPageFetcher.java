/*
 * Fetches one page for a crawl request task, first trying a response cache, then either a
 * configured fetch plugin or a plain HTTP request. Method, headers, user agent, cookies, body and
 * charset start as a GET with a fixed browser user agent and are replaced by the task's
 * HttpRequestInfo when it is present. Each fetch that misses the cache is counted in the
 * statistics service, and responses with a non-empty body are cached under the task's cache key.
 */
package app.crawl;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpPageFetcher implements PageFetcher {
	
	private  AppContext serviceContext;
	
	public HttpPageFetcher(AppContext serviceContext) {
		super();
		this.serviceContext = serviceContext;
	}

	@Override
	public HttpResponse fetchPage(RequestTask task,String url, boolean useCache, 
			String cacheKey,String baseUrl) throws IOException {
		
		// A cache hit returns at once, so it is neither counted as a fetched URL nor written back
		// to the cache.
		if (useCache && cacheKey != null) {
			final HttpResponse cacheResponse = this.serviceContext.getCacheService().get(cacheKey);
            if (cacheResponse != null) {
                return cacheResponse;
            }
        }
		List cookies = null;
		String method = HttpClient.HttpMethod.GET.name();
		String userAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/48.0.2564.116 Safari/537.36";
		String charset = null;
		String body = null;
		Map headers = null;
		HttpRequestInfo requestInfo = task.getRequest();
		// A blank or whitespace-only encoding leaves charset null.
		if(requestInfo != null && requestInfo.getEncoding() != null && !"".equals(requestInfo.getEncoding().trim()))
			charset = requestInfo.getEncoding();
		HttpResponse response = new HttpResponse();
		response.setCharset(charset);
		if (requestInfo != null) {
			headers = requestInfo.getHeaders();
			if (requestInfo.getUserAgent() != null)
				userAgent = requestInfo.getUserAgent();
			method = requestInfo.getMethod();
			cookies = requestInfo.getCookies();
			body = requestInfo.getBody();
		}
		String urlfetchPluginId = this.serviceContext.getSystemConfig().getProperty("system.property.urlfetchPluginId");
		// When this system property names a plugin id, that plugin replaces whatever plugin the
		// task carried, on every fetch.
		if(urlfetchPluginId != null && !"".equals(urlfetchPluginId))
			task.setPlugin(this.serviceContext.getPluginService().getPlugin(Long.valueOf(urlfetchPluginId)));
		// The plugin path runs only when the plugin has both a host and a request definition; it
		// fills the response object created above, which already carries the charset.
		if(task.getPlugin() != null && task.getPlugin().getPluginHost() != null && task.getPlugin().getPluginRequest() != null){
			serviceContext.getPluginFactory().fetch(response,task.getPlugin(),url, method, headers, userAgent, charset, cookies);
		}else{
			if(headers == null)
				headers = new HashMap<>();
			if(userAgent != null && !"".equals(userAgent))
				headers.put("User-Agent", userAgent);
			String cookieHeader = null;
			if(cookies != null && !cookies.isEmpty()){
				// Cookies are turned into a single header string only when at least one is
				// present; otherwise the request gets null.
				cookieHeader = CookieSerializer.serialize(cookies);
			}
			final HttpRequest request = new HttpRequest(ClientFactory.getProxy());
			request.setCharset(charset);
			request.setUrl(url);
			request.setHeaders(headers);
			request.setCookies(cookieHeader);
			request.setConnectTimeout(serviceContext.getFetchTimeout());
			request.setReadTimeout(serviceContext.getFetchTimeout());
			request.setRetryCount(serviceContext.getRetryCount());
			request.setBody(body);
			// Method names match case-insensitively, so "post" is sent as POST; any other method
			// is set on the request and sent through execute.
			if(HttpClient.HttpMethod.POST.name().equalsIgnoreCase(method))
				response = serviceContext.getHttpExecutor().post(request);
			else if(HttpClient.HttpMethod.GET.name().equalsIgnoreCase(method))
				response = serviceContext.getHttpExecutor().get(request);
			else{
				request.setMethod(method);
				response = serviceContext.getHttpExecutor().execute(request);
			}
		}
		// Recorded for plugin and HTTP fetches alike, whatever the response holds.
		serviceContext.getStatisticService().record(1, EntityType.SPIDER_URL_COUNT.name());
		// Empty bodies are neither cached nor given a URL; otherwise the requested URL fills in
		// when the response did not record its own.
		if(response.getBody() != null && !"".equals(response.getBody())){
			response.setUrl(response.getUrl() != null ? response.getUrl() : url);
			if (task.getCacheKey() != null) {
				serviceContext.getCacheService().put(task.getCacheKey(), response);
            }
		}
		return response;
	}
}
