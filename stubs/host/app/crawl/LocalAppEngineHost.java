package app.crawl;

import com.google.appengine.tools.development.testing.LocalServiceTestHelper;
import com.google.appengine.tools.development.testing.LocalTaskQueueTestConfig;
import com.google.apphosting.api.ApiProxy;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * STAND-IN for the App Engine host, used under Jetty (jetty:run) and by the tests: starts Google's
 * local App Engine services (the task queue reads WEB-INF/queue.xml; tasks are kept, not run) and
 * gives every thread the API environment. The application's own web.xml does not name it; the
 * jetty plugin's override descriptor, stubs/jetty-override-web.xml, does.
 */
public class LocalAppEngineHost implements ServletContextListener {

	private static LocalServiceTestHelper helper;

	public static synchronized void start(String queueXmlPath) {
		if (helper != null) {
			return;
		}
		helper = new LocalServiceTestHelper(new LocalTaskQueueTestConfig()
				.setQueueXmlPath(queueXmlPath).setDisableAutoTaskExecution(true));
		helper.setUp();
		final ApiProxy.Environment environment = ApiProxy.getCurrentEnvironment();
		ApiProxy.setEnvironmentFactory(new ApiProxy.EnvironmentFactory() {
			@Override
			public ApiProxy.Environment newEnvironment() {
				return environment;
			}
		});
	}

	@Override
	public void contextInitialized(ServletContextEvent event) {
		start(event.getServletContext().getRealPath("/WEB-INF/queue.xml"));
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) {
	}
}
