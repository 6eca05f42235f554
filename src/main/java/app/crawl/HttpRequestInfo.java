package app.crawl;

/**
 * An HTTP request profile, as HttpRequestService builds it from a Crawler_HttpRequestTable row.
 */
public class HttpRequestInfo {
}
