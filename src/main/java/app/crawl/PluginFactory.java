package app.crawl;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Makes the plugins of one kind; the URL-fetch plugins fetch pages in place of the crawler.
 */
public interface PluginFactory<T> {

	void fetch(HttpResponse response, PluginInfo plugin, String url, String method, Map<String, String> headers,
			String userAgent, String charset, List<?> cookies) throws IOException;
}
