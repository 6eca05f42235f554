/*
 * Base for services that read the current servlet request through RequestHolder and check sessions
 * and method permissions against the AppContext that a subclass returns from getContext.
 */
package app.crawl;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public abstract class BaseRuleService {
    protected abstract AppContext getContext();

    protected HttpServletRequest getRequest() {
        return RequestHolder.current().getRequest();
    }

    protected String getSessionVar() {
        return "LOGIN_SESSION";
    }

    /**
     * Looks the id up by its string form; any exception, including the one a null id causes, makes
     * the answer false.
     */
    protected boolean contains(Object sessionId) {
        try {
            return getContext().getStores().getSessionRegistry().containsSession(sessionId.toString());
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Reads the method name from the JSON request attribute and returns it only when the name with
     * a "PC>" prefix is permitted, so "list" is checked as "PC>list"; a refusal or any parse or
     * lookup failure gives null.
     */
    protected Object getPermittedMethod() {
        try {
            String beenHere = (String) RequestHolder.current().getRequest().getAttribute("_jabsorb_beenHere");
            String method = (new JSONObject(beenHere)).getString("method");
            String byMethod = "PC>" + method;
            if (!getContext().getServices().getPermissionService().hasPermission(byMethod)) return null;
            return method;
        } catch (Exception ignored) {
            return null;
        }
    }
}
