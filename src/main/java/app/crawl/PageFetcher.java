package app.crawl;

import java.io.IOException;

/**
 * Fetches a page with the request settings of a request task.
 */
public interface PageFetcher {

	HttpResponse fetchPage(RequestTask task, String url, boolean useCache, String cacheKey, String baseUrl) throws IOException;
}
