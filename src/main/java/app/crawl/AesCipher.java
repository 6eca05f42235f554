/*
 * Decrypts Base64 text with AES in ECB mode and PKCS5 padding; callers wrap the raw key bytes with
 * createKey first, then pass that key to decrypt.
 */
package app.crawl;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * AES of the login answers: Base64 text of AES/ECB/PKCS5Padding data.
 */
public final class AesCipher {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	private AesCipher() {
	}

	public static SecretKey createKey(byte[] key) {
		return new SecretKeySpec(key, "AES");
	}

	/**
	 * The input is decoded from Base64 before decryption; a wrong key or broken padding surfaces
	 * as an exception from doFinal.
	 */
	public static byte[] decrypt(byte[] base64, SecretKey key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(Base64.decodeBase64(base64));
	}
}
