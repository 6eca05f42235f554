package app.crawl;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import org.apache.commons.codec.binary.Base64;

/**
 * Keys from the site's public key: the AES key of a login answer, and the RSA key itself.
 */
public final class KeyDerivation {

	private KeyDerivation() {
	}

	/**
	 * The 128-bit AES key of a login answer: SHA-256 of the public key and the answer's key2.
	 */
	public static byte[] derive(String publicKey, String key2) throws Exception {
		MessageDigest sha = MessageDigest.getInstance("SHA-256");
		byte[] hash = sha.digest((publicKey + key2).getBytes(StandardCharsets.UTF_8));
		return Arrays.copyOf(hash, 16);
	}

	/**
	 * The RSA public key from its Base64 X.509 form.
	 */
	public static PublicKey parsePublicKey(String publicKey) throws Exception {
		X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decodeBase64(publicKey));
		return KeyFactory.getInstance("RSA").generatePublic(spec);
	}
}
