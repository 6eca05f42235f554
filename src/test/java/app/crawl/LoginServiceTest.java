/*
 * Checks LoginService against a test app whose current request carries the cookie and session maps
 * created in setUp. A JSON-RPC login answered with code "0" leaves no user in the session.
 * requireCurrentUser throws when nobody is logged in. Permissions loaded into the permission
 * service answer hasPermission and getPermissionValue, and the service writes the language cookie
 * and builds a cookie header from a user.
 */
package app.crawl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class LoginServiceTest {

	private AppContext context;
	private Map<String, String> cookies;
	private Map<String, Object> session;

	@Before
	public void setUp() {
		context = TestApp.start();
		cookies = new HashMap<String, String>();
		// Cookies the service sets land in cookies, and the returned map is the session the
		// service writes to.
		session = TestApp.holdRequest(cookies);
	}

	@Test
	public void loginOverJsonRpcIsRefusedByTheLicenceServer() throws Exception {
		JSONObject answer = TestApp.call("loginService.login", "admin", "secret", "challenge", "response");
		JSONObject result = new JSONObject(answer.getString("result"));
		assertEquals("0", result.getString("code"));
		// An empty session means no user was stored, so token login fails and getCurrentUser
		// returns null.
		assertTrue(session.isEmpty());
		assertFalse(new LoginService(context).loginByToken(1L, "token"));
		assertNull(new LoginService(context).getCurrentUser());
	}

	@Test(expected = LoginException.class)
	public void requireCurrentUserWithoutLogin() {
		new LoginService(context).requireCurrentUser();
	}

	@Test
	public void permissionsLoadedAtLoginAnswer() {
		Map<String, Object> permissions = new HashMap<String, Object>();
		permissions.put("PC>siteService.query", "");
		// The value "12" reads back as the Integer 12. A key that was never loaded answers false
		// and 0, as checked below.
		permissions.put("site.max", "12");
		context.getServices().getPermissionService().loadPermissions(permissions);
		LoginService login = new LoginService(context);
		assertTrue(login.hasPermission("site.max"));
		assertEquals(Integer.valueOf(12), login.getPermissionValue("site.max"));
		assertFalse(login.hasPermission("viewCodeServlet"));
		assertEquals(Integer.valueOf(0), login.getPermissionValue("viewCodeServlet"));
		context.getServices().getPermissionService().loadPermissions(null);
	}

	@Test
	public void languageCookieAndCookieHeader() {
		LoginService login = new LoginService(context);
		login.setLanguageCookie("zh", "CN");
		// Language and country are joined with an underscore into NC_LANG.
		assertEquals("zh_CN", cookies.get("NC_LANG"));
		UserBean user = new UserBean();
		user.setLanguage("en");
		user.setTimezone("UTC");
		user.setAuthKey("k");
		// The header joins NC_LANG, NC_TIMEZONE and NC_AUTH as name=value pairs separated by "; ".
		assertEquals("NC_LANG=en; NC_TIMEZONE=UTC; NC_AUTH=k", login.buildCookieHeader(user));
	}
}
