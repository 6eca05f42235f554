package app.crawl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sends HTTP requests over HttpURLConnection.
 */
public final class HttpClient {

	/**
	 * Matches charset=utf-8 and charset="utf-8" in any letter case.
	 */
	private static final Pattern CHARSET = Pattern.compile("charset=\"?([\\w.:-]+)", Pattern.CASE_INSENSITIVE);

	public enum HttpMethod {
		GET, POST, PUT, DELETE, HEAD, OPTIONS
	}

	private HttpClient() {
	}

	/**
	 * Sends the request; a request that could not be sent answers status 0 with the error as body.
	 */
	public static HttpResponse sendRequest(HttpRequest request) {
		try {
			// Only IOException is turned into a response; other exceptions propagate.
			return executeRequest(request);
		} catch (IOException e) {
			HttpResponse response = new HttpResponse();
			response.setBody(e.getMessage());
			return response;
		}
	}

	/**
	 * Sends the request and reads the response (an error status reads the error body). The body is
	 * read in the request's charset, else the one the response names, else UTF-8;
	 * header names are looked up ignoring case.
	 */
	public static HttpResponse executeRequest(HttpRequest request) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(request.getUrl()).openConnection(request.getProxy());
		con.setConnectTimeout(request.getConnectTimeout());
		con.setReadTimeout(request.getReadTimeout());
		// A null method sends GET, and names are upper-cased, so "post" sends POST.
		con.setRequestMethod(request.getMethod() == null ? HttpMethod.GET.name() : request.getMethod().toUpperCase());
		if (request.getHeaders() != null) {
			for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
				con.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		if (request.getCookies() != null) {
			// Replaces any Cookie header set from the headers map.
			con.setRequestProperty("Cookie", request.getCookies());
		}
		// The request's charset encodes the body and, when set, also decodes the response.
		String charset = request.getCharset() == null ? "UTF-8" : request.getCharset();
		// A body is never written on GET, because asking HttpURLConnection for output turns a GET
		// into a POST.
		if (request.getBody() != null && !HttpMethod.GET.name().equals(con.getRequestMethod())) {
			con.setDoOutput(true);
			try (OutputStream out = con.getOutputStream()) {
				out.write(request.getBody().getBytes(charset));
			}
		}
		HttpResponse response = new HttpResponse();
		// Sends the request and waits for the status.
		response.setStatusCode(con.getResponseCode());
		Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		for (Map.Entry<String, List<String>> header : con.getHeaderFields().entrySet()) {
			// The null key holds the status line, not a header.
			if (header.getKey() != null) {
				// Repeated headers are joined with newlines.
				headers.put(header.getKey(), String.join("\n", header.getValue()));
			}
		}
		response.setHeaders(headers);
		// With no content type this matches "null", which names no charset.
		Matcher named = CHARSET.matcher(String.valueOf(con.getContentType()));
		if (request.getCharset() == null && named.find()) {
			charset = named.group(1);
		}
		// The error stream may be null; that reads as an empty body.
		InputStream in = response.getStatusCode() >= 400 ? con.getErrorStream() : con.getInputStream();
		byte[] bytes;
		try {
			bytes = in == null ? new byte[0] : in.readAllBytes();
		} finally {
			if (in != null) {
				in.close();
			}
		}
		response.setCharset(charset);
		// An unknown charset name throws here, as an IOException.
		response.setBody(new String(bytes, charset));
		// The number of bytes read, not the Content-Length header.
		response.setContentLength(bytes.length);
		// After a followed redirect this is the final URL, not the requested one.
		response.setUrl(con.getURL().toString());
		return response;
	}
}
