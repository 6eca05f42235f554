/*
 * Contract of an HTTP client; get, post and execute may throw IOException, while fetchSafe
 * declares no checked exception.
 */
package app.crawl;

import java.io.IOException;

/**
 * Executes HTTP requests.
 */
public interface HttpExecutor {

	HttpResponse get(HttpRequest request) throws IOException;

	HttpResponse post(HttpRequest request) throws IOException;

	HttpResponse fetchSafe(HttpRequest request);

	HttpResponse execute(HttpRequest request) throws IOException;
}
