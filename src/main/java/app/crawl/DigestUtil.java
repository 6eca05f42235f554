package app.crawl;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Hex MD5 digests of texts.
 */
public final class DigestUtil {

	private DigestUtil() {
	}

	public static String digest(String text) {
		return DigestUtils.md5Hex(text == null ? "" : text);
	}
}
