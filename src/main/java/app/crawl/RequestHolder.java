/*
 * Keeps the HTTP request and response of the running thread in two thread-locals behind one shared
 * instance. doFilter sets them before passing the call down the chain and clears them afterwards,
 * so code on that thread can read them through current() while the request is handled.
 */
package app.crawl;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Holds the request and response of the current thread; as a servlet filter it fills them for
 * each request.
 */
public class RequestHolder implements Filter {

	private static final RequestHolder instance = new RequestHolder();

	private static final ThreadLocal<HttpServletRequest> requests = new ThreadLocal<HttpServletRequest>();
	private static final ThreadLocal<HttpServletResponse> responses = new ThreadLocal<HttpServletResponse>();

	public static RequestHolder current() {
		return instance;
	}

	public HttpServletRequest getRequest() {
		return requests.get();
	}

	public HttpServletResponse getResponse() {
		return responses.get();
	}

	public void hold(HttpServletRequest request, HttpServletResponse response) {
		requests.set(request);
		responses.set(response);
	}

	public void release() {
		requests.remove();
		responses.remove();
	}

	/**
	 * Releases the thread's request and stops the context's data manager.
	 */
	public void shutdown(AppContext context) {
		release();
		context.getDataManager().stop();
	}

	@Override
	public void init(FilterConfig filterConfig) {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		// The casts assume an HTTP container; any other request type throws ClassCastException
		// here.
		instance.hold((HttpServletRequest) request, (HttpServletResponse) response);
		try {
			chain.doFilter(request, response);
		} finally {
			// Clearing in finally matters because container threads are pooled and reused; without
			// it a later request on the same thread would see the previous request's objects.
			instance.release();
		}
	}

	@Override
	public void destroy() {
	}
}
