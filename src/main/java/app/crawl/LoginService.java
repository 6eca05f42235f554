package app.crawl;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.SecretKey;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class LoginService {

    private AppContext locator;

    public LoginService(AppContext locator) {
        this.locator = locator;
    }


    /**
     * Returns the auth result as JSON. Code "1" means success and "5" or an "image" key means a
     * captcha is needed. On success, applyLoginResult may change the map before it is serialized.
     */
    public String login(String username, String password, String key, String data) {
        String license = this.locator.getSystemConfig().getProperty("system.property.license");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("username", username);
        paramsMap.put("password", password);
        paramsMap.put("challenge", key);
        paramsMap.put("uresponse", data);
        paramsMap.put("license", license);
        
        AuthApi authApi = this.locator.getAuthClient().getAuthApi();
        Map<String, String> resultMap = authApi.login(paramsMap);
        String code = resultMap.get("code");
        // 登录成功 
        if ("1".equals(code)) {
            this.applyLoginResult(resultMap, license);
        } 
        // 需要验证码
        else if ("5".equals(code) || resultMap.containsKey("image")) {
            // Flags the browser to show a captcha on the next attempt. A successful login resets
            // this flag to false.
            this.setCaptchaCookie(true);
        }
        String json = JsonUtil.toJson(resultMap);
        return json;
    }
    
    public boolean loginByToken(Long userId, String token) {
    	String license = this.locator.getSystemConfig().getProperty("system.property.license");
    	Map<String, String> resultMap = this.locator.getAuthClient().getAuthApi().loginByToken(userId, token, license);
    	String code = resultMap.get("code");
    	// 登录成功 
        if ("1".equals(code)) {
            this.applyLoginResult(resultMap, license);
            // The code is checked again because applyLoginResult replaces the map with code "0"
            // when the user is not listed for this site.
            return "1".equals(resultMap.get("code"));
        }
        return false;
    }
    
    /**
     * Rewrites resultMap in place: it either strips the encrypted fields or replaces the whole map
     * with a code "0" rejection.
     */
    private void applyLoginResult(Map<String, String> resultMap, String license) {
    	// 站点公钥
        String publicKey = resultMap.get("key");
        // 存储站点公钥
        if (this.locator.getSystemConfig().getPublicKey() == null) {
        	// Only the first key seen is stored. Later logins that return a different key go
        	// through the user-list check below.
        	this.locator.getSystemConfig().setPublicKey(publicKey);
        	this.locator.getSystemConfig().setProperty("system.property.publickey", publicKey);
        }
        // 登录用户信息使用的语言、时区
        String lang = resultMap.get("language");
        String timezone = resultMap.get("timezone");
        this.locator.getLocaleSettings().setLocale(timezone, lang);

        // 加密的登录信息(Object)
        String key2 = resultMap.get("key2");
        String encrypted = resultMap.get("data");
        Map<String, ?> props = null;
        try {
        	
            // The AES key comes from the site public key plus key2. The decrypted bytes hold a
            // serialized map with memberBean, license and permissions.
            byte[] divideValues = KeyDerivation.derive(publicKey, key2);
            SecretKey key = AesCipher.createKey(divideValues);
            byte[] bytes = AesCipher.decrypt(encrypted.getBytes(), key);
            props = (Map<String, ?>) ObjectDeserializer.deserialize(bytes);
            
        } catch (Exception e) {
        	// Failures are logged, not rethrown, and props stays null.
        	ErrorLogger.logError(e);
        }
        
        // The user-list check only runs when the returned key differs from the stored one. On the
        // first login the key was just stored, so the check is skipped.
        if (!publicKey.equals(this.locator.getSystemConfig().getPublicKey())) {
            // 检查当前账号是否存在于该站点
            String sysusers = this.locator.getSystemConfig().getProperty("system.property.users");
            if (sysusers != null && !"".equals(sysusers.trim())) {
                UserBean loginUser = (UserBean) props.get("memberBean");
                loginUser.getUsername();
                // The pattern needs a line break after the name, so one is appended for the last
                // line. With "alice\r\nbob" plus the break, "bob" matches and "bo" does not.
                sysusers += "\r\n";
                // (?m) lets ^ match at every line start. quote() keeps regex characters in
                // usernames literal.
                Pattern pattern = Pattern.compile("(?m)^" + Pattern.quote(loginUser.getUsername()) + "[\r\n]+");
                Matcher matcher = pattern.matcher(sysusers);
                if (!matcher.find()) {
                    // On rejection, no session is stored and the license is not updated.
                    resultMap.clear();
                    resultMap.put("code", "0");
                    resultMap.put("message", ErrorMessages.getMessage("authorized.errors"));
                    return;
                }
            }

        }
        // 存储license
        if (!props.get("license").equals(license)) {
            // The stored license follows the one in the decrypted data whenever the two differ.
            String newLicense = (String) props.get("license");
            this.locator.getSystemConfig().setProperty("system.property.license", newLicense);
        }
        // 加入本地session
        this.storeLoginSession(props);
        // 处理明文信息
        resultMap.remove("key");
        // The encrypted fields, like "key" above, are removed so they never reach the JSON
        // returned to the client.
        resultMap.remove("key2");
        resultMap.remove("data");
    }
    
    /**
     * Returns null when there is no session, no login attribute, or no cached user for that name.
     */
    public UserBean getCurrentUser() {
        HttpSession session = RequestHolder.current().getRequest().getSession();
        if (session == null) {
            return null;
        }       
        String username = (String)session.getAttribute("LOGIN_SESSION");
        if (username == null) {
            return null;
        }
        UserBean user = this.locator.getServices().getUserCache().getUser(username);
        if (user == null) {
            return null;
        }
        return user;
    }

    /**
     * Same lookup as getCurrentUser, but each missing step throws LoginException.
     */
    public UserBean requireCurrentUser() {
        HttpSession session = RequestHolder.current().getRequest().getSession();
        if (session == null) {
            throw new LoginException("Please Login.");
        }
        String username = (String)session.getAttribute("LOGIN_SESSION");
        if (username == null) {
            throw new LoginException("Please Login.");
        }
        UserBean user = this.locator.getServices().getUserCache().getUser(username);
        if (user == null) {
            throw new LoginException("Please Login.");
        }
        return user;
    }

    @SuppressWarnings("unchecked")
	private void storeLoginSession(Map<String, ?> props) {
        // 处理需要放入session的信息
        Map<String, ?> sessionProperties = (Map<String, ?>)props.get("permissions");
        // Permissions and memberBean are taken out of props once read.
        props.remove("permissions");
        PermissionService  permissionService = this.locator.getServices().getPermissionService();
		permissionService.loadPermissions(sessionProperties);

        UserBean currentUser = (UserBean)props.get("memberBean");
        props.remove("memberBean");

        // getSession(true) creates a session if none exists yet.
        HttpSession session = RequestHolder.current().getRequest().getSession(true);
        session.setAttribute("LOGIN_SESSION", currentUser.getUsername());
        session.setAttribute("ROLE_SESSION", currentUser.getRole());
        session.setAttribute("TIMEZONE_SESSION", currentUser.getTimezone());

        // put user to cache
        this.locator.getServices().getUserCache().putUser(currentUser.getUsername(), currentUser);

        String lang = currentUser.getLanguage();
        if (currentUser.getRegion() != null && !"".equals(currentUser.getRegion())) {
            // Language and region are joined with an underscore, e.g. "en" and "US" give "en_US".
            // An empty region leaves "en".
            lang += "_" + currentUser.getRegion();
        }
        // 改变当前语言
        this.locator.getSystemConfig().setLanguageCode(lang);

        // store new locale to properties
        this.locator.getSystemConfig().setProperty("system.property.language", lang);
        // store new locale to cookie
        this.setLanguageCookie(currentUser.getLanguage(), currentUser.getRegion());
        this.setCaptchaCookie(false);
        // store to user cookie
        setUserCookies(currentUser.getId(), currentUser.getUsername(), currentUser.getToken());
    }

    public void setLanguageCookie(String lang, String region) {
        if (region != null && !"".equals(region)) {
            lang += ("_" + region);
        }
        Cookie language = new Cookie("NC_LANG", lang);
        // 3600*24*30 = 2,592,000 seconds, i.e. 30 days. Path "/" covers the whole application.
        language.setMaxAge(3600*24*30);
        language.setPath("/");
        HttpServletResponse response = RequestHolder.current().getResponse();
        response.addCookie(language);
    }

    private void setCaptchaCookie(boolean needCaptcha) {
        Cookie captchaCookie = new Cookie("NC_RECAPTCHA", String.valueOf(needCaptcha));
        captchaCookie.setPath("/");
        // 3600*24*10 = 864,000 seconds, i.e. 10 days.
        captchaCookie.setMaxAge(3600*24*10);
        HttpServletResponse response = RequestHolder.current().getResponse();
        response.addCookie(captchaCookie);
    }
    
    private void setUserCookies(Long userId, String username, String token) {
        // The digest input is the username and token concatenated, e.g. "alice" and "t1" give
        // "alicet1".
        String authKey = username + token;
        String authDigest = null;
        try {
            authDigest = DigestUtil.digest(authKey);
        } catch (Exception e) {
        	ErrorLogger.logError(e);
        	// If the digest fails, none of the three user cookies are set.
        	return;
        }
        Cookie userCookie = new Cookie("NC_USER", String.valueOf(userId));
        userCookie.setPath("/");
        userCookie.setMaxAge(3600*24*30);
        Cookie authCookie = new Cookie("NC_AUTH", authDigest);
        authCookie.setPath("/");
        authCookie.setMaxAge(3600 * 24 * 30);
        Cookie usernameCookie = new Cookie("NC_USERNAME", username);
        usernameCookie.setPath("/");
        usernameCookie.setMaxAge(3600 * 24 * 30);
        
        HttpServletResponse response = RequestHolder.current().getResponse();
        response.addCookie(authCookie);
        response.addCookie(userCookie);
        response.addCookie(usernameCookie);
    }

    public boolean hasPermission(String permission) {
        return this.locator.getServices().getPermissionService().hasPermission(permission);
    }
    
    /**
     * Returns 0 when the permission is absent or has no value. A non-numeric value makes
     * Integer.valueOf throw NumberFormatException.
     */
    public Integer getPermissionValue(String permission) {
        Integer value = 0;
        if (this.locator.getServices().getPermissionService().hasPermission(permission)) {
            String permValue = this.locator.getServices().getPermissionService().getPermissionValue(permission);
            if (permValue != null) {
                value = Integer.valueOf(permValue);
            }
        }
        return value;
    }

    public String buildCookieHeader(UserBean user) {
        String timezone = user.getTimezone();
        String language = user.getLanguage();
        // Produces "NC_LANG=<language>; NC_TIMEZONE=<timezone>; NC_AUTH=<authKey>". The region is
        // not appended to the language here.
        return "NC_LANG=" + language + "; "
               + "NC_TIMEZONE=" + timezone + "; "
               + "NC_AUTH=" + user.getAuthKey();
    }
}
