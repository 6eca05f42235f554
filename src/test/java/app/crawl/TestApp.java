package app.crawl;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.jabsorb.JSONRPCBridge;
import org.json.JSONObject;

/**
 * Starts the application once per test run the way the web container does, and fakes the few
 * servlet objects the code reads.
 */
final class TestApp {

	static final String WEBAPP = "src/main/webapp";

	private static AppContext context;

	private TestApp() {
	}

	/**
	 * Synchronized and run once per JVM, so every test shares one app and its data.
	 */
	static synchronized AppContext start() {
		if (context == null) {
			LocalAppEngineHost.start(WEBAPP + "/WEB-INF/queue.xml");
			new CrawlerContextListener().contextInitialized(new ServletContextEvent(servletContext()));
			context = AppContextHolder.getInstance().getContext();
		}
		return context;
	}

	/**
	 * Run in a JVM of its own: with a remark and a count, counts SPIDER_URL_COUNT up under the
	 * remark and stops the app the way the web container does; with a remark, prints its count.
	 */
	public static void main(String[] args) {
		AppContext app = start();
		if (args.length > 1) {
			// args[0] is the remark and args[1] the count.
			app.getStatisticService().recordWithRemark(Integer.parseInt(args[1]), EntityType.SPIDER_URL_COUNT.name(), args[0]);
			new CrawlerContextListener().contextDestroyed(new ServletContextEvent(servletContext()));
		} else {
			System.out.println(app.getStatisticService().getCount(EntityType.SPIDER_URL_COUNT.name(), args[0]));
		}
		// Exits even if threads the app started are still running, so runApp gets its exit code.
		System.exit(0);
	}

	/** Calls a registered JSON-RPC object through jabsorb's bridge; returns the JSON answer. */
	static JSONObject call(String method, Object... params) throws Exception {
		JSONObject request = new JSONObject();
		request.put("id", 1);
		request.put("method", method);
		request.put("params", new org.json.JSONArray(java.util.Arrays.asList(params)));
		// Round-tripping through toString turns the bridge's JSON into an org.json object.
		return new JSONObject(JSONRPCBridge.getGlobalBridge().call(new Object[0], request).toString());
	}

	static ServletContext servletContext() {
		return fake(ServletContext.class, (name, args) -> {
			if (name.equals("getResourceAsStream")) {
				try {
					// The path arrives with a leading slash. A missing file gives null, as the
					// container does.
					return new FileInputStream(WEBAPP + args[0]);
				} catch (FileNotFoundException e) {
					return null;
				}
			}
			return null;
		});
	}

	/** Holds a fake request with a session that keeps attributes; returns the session attributes. */
	static Map<String, Object> holdRequest(Map<String, String> cookies) {
		final Map<String, Object> attributes = new HashMap<String, Object>();
		final HttpSession session = fake(HttpSession.class, (name, args) -> {
			if (name.equals("getAttribute")) {
				return attributes.get(args[0]);
			}
			if (name.equals("setAttribute")) {
				attributes.put((String) args[0], args[1]);
			}
			return null;
		});
		// Every getSession call, with or without an argument, gives the same session.
		HttpServletRequest request = fake(HttpServletRequest.class, (name, args) -> name.equals("getSession") ? session : null);
		HttpServletResponse response = fake(HttpServletResponse.class, (name, args) -> {
			if (name.equals("addCookie")) {
				javax.servlet.http.Cookie c = (javax.servlet.http.Cookie) args[0];
				cookies.put(c.getName(), c.getValue());
			}
			return null;
		});
		RequestHolder.current().hold(request, response);
		return attributes;
	}

	interface Answer {
		Object answer(String method, Object[] args);
	}

	@SuppressWarnings("unchecked")
	static <T> T fake(Class<T> type, Answer answer) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> {
					// Answered here so printing a fake never reaches the Answer.
					if (method.getName().equals("toString")) {
						return type.getSimpleName();
					}
					// Methods without parameters get null args from the proxy.
					Object result = answer.answer(method.getName(), args == null ? new Object[0] : args);
					// A null for a primitive boolean or int return would throw when unboxed, so
					// these get false and 0. Other primitive return types still need a non-null
					// answer.
					if (result == null && method.getReturnType() == boolean.class) {
						return false;
					}
					if (result == null && method.getReturnType() == int.class) {
						return 0;
					}
					return result;
				});
	}
}
