/*
 * Reads a version string with one HTTP GET through the shared proxy. A missing URL, an I/O error
 * or a status of 400 and up is thrown as VersionException.
 */
package app.crawl;

import java.io.IOException;

/**
 * Fetches the current version from the web service (the context's service URL, set by
 * system.env.web.service.url) at "version".
 */
public class VersionResolver {

	private final AppContext context;

	public VersionResolver(AppContext context) {
		this.context = context;
	}

	public String fetchVersion() throws VersionException {
		String serviceUrl = context.getServiceUrl();
		if (serviceUrl == null || serviceUrl.isEmpty()) {
			throw new VersionException("No web service URL is set (system.env.web.service.url).", null);
		}
		HttpRequest request = new HttpRequest(ClientFactory.getProxy());
		// Puts exactly one slash before "version": both base and base/ become base/version.
		request.setUrl(serviceUrl.replaceFirst("/?$", "/") + "version");
		// Connect and read each give up after five seconds.
		request.setConnectTimeout(5000);
		request.setReadTimeout(5000);
		HttpResponse response;
		try {
			response = context.getHttpExecutor().get(request);
		} catch (IOException e) {
			throw new VersionException("The version could not be fetched from " + serviceUrl, e);
		}
		if (response.getStatusCode() >= 400) {
			throw new VersionException("The version could not be fetched from " + serviceUrl, null);
		}
		// The body is trimmed so a trailing newline is not part of the version.
		return response.getBody().trim();
	}
}
