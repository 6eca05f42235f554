/*
 * Sends HTTP requests through HttpClient. get and post write the method name onto the request and
 * go through execute, which retries a failed send once, while fetchSafe uses sendRequest and
 * declares no checked exception. Both execute and fetchSafe add the numeric status to the response
 * headers under "Status Code". fetchUrl instead reads a URL directly over HttpURLConnection and
 * decodes it with a charset detected from the bytes.
 */
package app.crawl;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public final class HttpUrlExecutor implements HttpExecutor {
	
	@Override
	public HttpResponse get(HttpRequest request) throws IOException {
		// Mutates the caller's request, so a reused request object keeps this method.
		request.setMethod(HttpClient.HttpMethod.GET.name());
		return execute(request);
	}

	@Override
	public HttpResponse post(HttpRequest request) throws IOException {
		request.setMethod(HttpClient.HttpMethod.POST.name());
		return execute(request);
	}

	@Override
	public HttpResponse fetchSafe(HttpRequest request) {
		HttpResponse response = null;
		
		// Send the actual request
		response = HttpClient.sendRequest(request);

		// Get response headers
		Map<String, String> headers = response.getHeaders();
		// A response without headers gets a new map, so the status entry can always be added.
		if( headers == null ) headers = new HashMap<String, String>();
		headers.put("Status Code", String.valueOf(response.getStatusCode()));
		response.setHeaders(headers);
		
		return response;
	}

	@Override
	public HttpResponse execute(HttpRequest request) throws IOException {
		HttpResponse response = null;
		
		// Only IOException triggers the single retry; if the retry also throws, that second
		// exception propagates.
		try {
			// Send the actual request
			response = HttpClient.executeRequest(request);
		} catch (IOException e) {
			// Retry once
			response = HttpClient.executeRequest(request);
		}

		// Get response headers
		Map<String, String> headers = response.getHeaders();
		if( headers == null ) headers = new HashMap<String, String>();
		headers.put("Status Code", String.valueOf(response.getStatusCode()));
		response.setHeaders(headers);

		return response;	
	}

	public String fetchUrl(HttpRequest request) throws IOException {
		URL link = new URL(request.getUrl());
		HttpURLConnection con = (HttpURLConnection) link.openConnection(request.getProxy());
		con.setConnectTimeout(request.getConnectTimeout());
		con.setReadTimeout(request.getReadTimeout());
		
		// the content, read in the charset detected from it
		try (InputStream stream = con.getInputStream()) {
			// The whole body is buffered so the same bytes can be scanned for a charset and then
			// decoded.
			byte[] body = stream.readAllBytes();
			String charset = detectCharset(new ByteArrayInputStream(body), request.getCharset());
			// UTF-8 is used when neither detection nor the request yields a charset, or when the
			// JVM does not support the one found.
			return new String(body, charset != null && Charset.isSupported(charset) ? charset : "UTF-8");
		}
	}

	private void readResponseBody(InputStream stream, String charset, HttpResponse response ) throws IOException {
		
		BufferedReader br = new BufferedReader(new InputStreamReader(stream, charset));

		// Lines are joined with CRLF and none after the last, so "a\nb\n" becomes "a\r\nb"; the
		// length set is counted in chars, not bytes.
		String line;
		StringBuffer strbuf = new StringBuffer("");
		line = br.readLine();
		while( line != null ) {
			strbuf.append(line);
			line = br.readLine();

			if (line != null)
				strbuf.append("\r\n");
		}
		br.close();

		response.setBody( strbuf.toString() );
		response.setContentLength( response.getBody().length() );
	}

	private String detectCharset(InputStream stream, String defaultCharset) throws IOException {
		String [] charsets;
		
		EncodingDetector encodingDetector = new EncodingDetector(0);  
				
		// Read the raw http stream 
		BufferedInputStream in = new BufferedInputStream( stream );
		
		byte content[] = new byte[128];
		boolean reading = true;
		int pos = 0;
		
		int len = 0;
		// Reads 128-byte chunks and skips those that are all ASCII. The first chunk with other
		// bytes is fed to the detector and reading stops, so an all-ASCII body is never fed at
		// all.
		while( (len = in.read(content, 0, content.length)) != -1 ) {
			if( reading ) { reading = encodingDetector.isAscii(content, len); }
			if( !reading && pos == 0 ) {
				// Feed the first chunk that is not all ASCII
				encodingDetector.detect(content, len, false);
				break;
			}
		}
		encodingDetector.finish();

		charsets = encodingDetector.getCandidates();
		// With no candidate, falls back to the caller's default, which may be null.
		return (charsets != null && charsets.length > 0) ? charsets[0] : defaultCharset;
	}

}
