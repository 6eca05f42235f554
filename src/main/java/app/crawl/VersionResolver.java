package app.crawl;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(serviceUrl.replaceFirst("/?$", "/") + "version").openConnection();
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			try (InputStream in = con.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
			}
		} catch (IOException e) {
			throw new VersionException("The version could not be fetched from " + serviceUrl, e);
		}
	}
}
