/*
 * Builds the crawler's shared application context when the web application starts and tears it
 * down when it stops. Startup configures a data session and assembles the context with its store,
 * task queue, handlers and crawl listener. It then publishes the context through AppContextHolder
 * and only after that starts the data manager. Shutdown reads the context back from the same
 * holder, so it depends on startup having set it.
 */
package app.crawl;

import java.io.InputStream;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class CrawlerContextListener implements ServletContextListener {

    public void contextDestroyed(ServletContextEvent servletContextEvent) {
        AppLogger.info("Shutting down system.");
        AppContext config = AppContextHolder.getInstance().getContext();
        RequestHolder.current().shutdown(config);
        AppLogger.info("Shutting down statistic.");
        // The statistic service and the scheduler stop before the data session is closed on the
        // last line, so storage is still open while they shut down.
        config.getMonitor().getStatisticService().stop(null);
        config.getScheduler().shutdown();
        config.getDataSession().close();
    }

    public void contextInitialized(ServletContextEvent servletContextEvent) {
        DataSession dataSession = createDataSession();
        AppContext config = new AppEngineConfig();
        // Only in the test environment is the service URL replaced by the
        // system.env.web.service.url property; other environments keep the context's own value.
        if ("test".equals(ConfigHolder.getInstance().getEnvironment())) {
            String backendUrl = ConfigHolder.getInstance().getProperty("system.env.web.service.url");
            config.setServiceUrl(backendUrl);
        }
        config.configure(dataSession, new ScheduleFactory(), null);
        config.setRecordSet(new PageStore(config));
        InputStream queueInputStream = servletContextEvent.getServletContext().getResourceAsStream("/WEB-INF/queue.xml");
        config.setTaskQueueAdapter(new TaskQueueAdapter(config, queueInputStream));
        config.setSiteHandler(new SiteHandler(config));
        config.getListenerRegistry().addListener(new CrawlListener(config));
        config.setRuleHandler(new RuleHandler(config));
        config.setLogHandler(new LogHandler(config));
        AppContextHolder.getInstance().setContext(config);
        config.getDataManager().start();
        try {
            config.getServletSupport().init(servletContextEvent.getServletContext());
        } catch (Throwable ex) {
            ErrorLogger.logError(ex);
        }
    }

    private DataSession createDataSession() {
        DataSession dataSession = new EventualCacheImpl();
        dataSession.configure(ConfigLoader.load("transactions-eventual"));
        return dataSession;
    }

}
