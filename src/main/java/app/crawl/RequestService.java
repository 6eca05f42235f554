package app.crawl;

/**
 * The HTTP request profiles: HttpRequestService.
 */
public interface RequestService {

	HttpRequestInfo getRequestInfo(Long reqId);
}
