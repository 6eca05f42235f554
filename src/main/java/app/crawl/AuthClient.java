package app.crawl;

/**
 * The client of the maker's sign-in and licence server; here the refusing stand-in of stubs/.
 */
public class AuthClient {

	private final AuthApi authApi = new LicenceServerStandIn();

	public AuthApi getAuthApi() {
		return authApi;
	}
}
