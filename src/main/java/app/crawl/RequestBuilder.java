package app.crawl;

/**
 * Kept by the application context.
 */
public class RequestBuilder {

	private final RsaCipher cipher;

	public RequestBuilder(AppContext context) {
		this.cipher = new RsaCipher(context);
	}

	public RsaCipher getCipher() {
		return cipher;
	}
}
