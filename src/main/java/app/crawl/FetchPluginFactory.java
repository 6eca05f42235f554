package app.crawl;

import com.evsaro.plugin.UrlFetchPlugin;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The factory of URL-fetch plugins on App Engine: a plugin fetches a page by posting the request as
 * JSON to its host's request path and answering with the page.
 */
public class FetchPluginFactory implements PluginFactory<UrlFetchPlugin> {

	private final AppEngineConfig config;

	public FetchPluginFactory(AppEngineConfig config) {
		this.config = config;
	}

	@Override
	public void fetch(HttpResponse response, PluginInfo plugin, String url, String method, Map<String, String> headers,
			String userAgent, String charset, List<?> cookies) throws IOException {
		// The fetch request is sent to the plugin as this JSON object.
		Map<String, Object> fetch = new HashMap<String, Object>();
		fetch.put("url", url);
		fetch.put("method", method);
		fetch.put("headers", headers);
		fetch.put("userAgent", userAgent);
		fetch.put("charset", charset);
		fetch.put("cookies", cookies);
		HttpRequest request = new HttpRequest(ClientFactory.getProxy());
		// The plugin's request path is resolved against its host.
		request.setUrl(HtmlUtil.resolveUrl(plugin.getPluginHost(), plugin.getPluginRequest()));
		request.setBody(JsonUtil.toJson(fetch));
		// The same timeout bounds both connecting and reading.
		request.setConnectTimeout(config.getFetchTimeout());
		request.setReadTimeout(config.getFetchTimeout());
		HttpResponse page = config.getHttpExecutor().post(request);
		response.setStatusCode(page.getStatusCode());
		response.setHeaders(page.getHeaders());
		response.setCharset(page.getCharset());
		response.setBody(page.getBody());
		// The page is reported under the requested URL, not the plugin's address.
		response.setUrl(url);
	}
}
