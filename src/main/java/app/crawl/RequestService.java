/*
 * Declares the operations on stored HTTP request profiles: checking a name, creating, saving,
 * updating, replacing, listing, reading and deleting Crawler_HttpRequestTable rows, and reading
 * one profile as HttpRequestInfo.
 */
package app.crawl;

import com.evsaro.crawler.model.Crawler_HttpRequestTable;

import java.util.List;

/**
 * The HTTP request profiles: HttpRequestService.
 */
public interface RequestService {

	boolean isNameTaken(Long reqId, String name);

	HttpRequestInfo getRequestInfo(Long reqId);

	Long createRequest(String name, String encoding, String requestHeaders);

	Long saveRequest(Crawler_HttpRequestTable requestTable);

	Long updateRequest(Long id, String encoding, String requestHeaders);

	Long replaceRequest(Crawler_HttpRequestTable requestTable);

	List<Crawler_HttpRequestTable> listRequests();

	Crawler_HttpRequestTable getRequestTable(Long id);

	boolean deleteRequest(Long id);
}
