package app.crawl;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the maker's sign-in and licence server, which cannot be had here. It refuses every
 * login: code "0" and a message. No key, setting or date makes it accept.
 */
public class LicenceServerStandIn implements AuthApi {

	@Override
	public Map<String, String> login(Map<String, String> params) {
		return refusal();
	}

	@Override
	public Map<String, String> loginByToken(Long userId, String token, String license) {
		return refusal();
	}

	private Map<String, String> refusal() {
		Map<String, String> answer = new HashMap<String, String>();
		answer.put("code", "0");
		answer.put("message", "The licence server is not available: login refused.");
		return answer;
	}
}
