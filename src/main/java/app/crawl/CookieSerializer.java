/*
 * Joins cookie names and values into one Cookie header value, or returns null for a null or empty
 * list.
 */
package app.crawl;

import com.evsaro.plugin.bo.HttpCookieBo;

import java.util.List;

/**
 * Writes cookies as a Cookie header ("name=value; name=value").
 */
public final class CookieSerializer {

	private CookieSerializer() {
	}

	/**
	 * Example: the cookies a=1 and b=2 give "a=1; b=2"; names and values are written as they are,
	 * without escaping.
	 */
	public static String serialize(List<HttpCookieBo> cookies) {
		if (cookies == null || cookies.isEmpty()) {
			return null;
		}
		StringBuilder header = new StringBuilder();
		for (HttpCookieBo cookie : cookies) {
			if (header.length() > 0) {
				header.append("; ");
			}
			header.append(cookie.getName()).append('=').append(cookie.getValue());
		}
		return header.toString();
	}
}
