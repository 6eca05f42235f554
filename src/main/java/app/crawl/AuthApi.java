package app.crawl;

import java.util.Map;

/**
 * The maker's sign-in and licence server. Answers carry "code" ("1" is success) and "message".
 */
public interface AuthApi {

	Map<String, String> login(Map<String, String> params);

	Map<String, String> loginByToken(Long userId, String token, String license);
}
