/*
 * Exposes the application's services to JSON-RPC through jabsorb: adds a BinaryStringSerializer to
 * the bridge's serializer, then registers each service object on the global bridge so calls can
 * reach it by name.
 */
package app.crawl;

import javax.servlet.ServletContext;

import org.jabsorb.JSONRPCBridge;

/**
 * Registers the JSON-RPC objects on jabsorb's global bridge, each under its class name with a
 * lower-case first letter.
 */
public class ServletSupport {

	private final AppContext context;

	public ServletSupport(AppContext context) {
		this.context = context;
	}

	public void init(ServletContext servletContext) {
		JSONRPCBridge.getSerializer().registerSerializer(new BinaryStringSerializer());
		register(new LoginService(context));
		register(new CrawlDataLogJsonProvider(context));
		register(context.getSpiderRateRecorder());
		register(context.getScheduleService());

		register(new CrawlerQueueService(context));

		register(context.getSiteService());
		register(new SiteTaskService(context));
		register(new CrawlRuleService(context));
		register(new TaskService(context));
		register(new ConfigService(context));

		register(new DeployHandler(context));
		register(context.getBackupService());

		register(context.getHttpRequestStore());
		register(context.getCrawlUrlService());

	}

	private void register(Object service) {
		String name = service.getClass().getSimpleName();
		// The name comes from the runtime class, so a subclass handed back by the context
		// registers under its own name; SiteTaskService becomes siteTaskService, and two objects
		// of one class would get the same name.
		JSONRPCBridge.getGlobalBridge().registerObject(Character.toLowerCase(name.charAt(0)) + name.substring(1), service);
	}
}
