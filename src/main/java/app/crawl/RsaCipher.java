package app.crawl;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

/**
 * RSA with the site's public key, the key the system configuration holds: Base64 text.
 */
public class RsaCipher {

	private final AppContext context;

	public RsaCipher(AppContext context) {
		this.context = context;
	}

	public String encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.ENCRYPT_MODE, KeyDerivation.parsePublicKey(context.getSystemConfig().getPublicKey()));
		return Base64.encodeBase64String(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}
}
