/*
 * Declares the one context interface, an extension of ServiceContext, through which crawler code
 * reaches its shared services, stores, DAOs and settings; it holds no state or logic of its own.
 * Most members are getter and setter pairs for one collaborator, some are getters with no setter,
 * and a few are setters with no getter, so which half is declared decides what a caller may
 * replace. In this document, ConfigService reaches its configuration store through
 * getResourceLoader and the cipher for SMTP passwords through getRequestBuilder, and it chains
 * those calls without null checks, so an implementation must return live objects from them.
 */
package app.crawl;

import com.evsaro.plugin.UrlFetchPlugin;

import java.net.Proxy;

/**
 * Implementations must also satisfy ServiceContext. Nothing here says whether a setter's value is
 * what the matching getter later returns, so that depends on the implementation.
 */
public interface AppContext extends ServiceContext {

	public DataService getDataService();

	public void setDataService(DataService dataService);

	/**
	 * Unlike getDataService and getPrimaryDataService, this third DataService accessor has no
	 * setter, so holders of this interface cannot replace the fallback.
	 */
	public DataService getDataServiceFallback();

	/**
	 * Read-only, like getPageSize below; both are plain ints, and no unit or range is declared
	 * here.
	 */
	public int getMaxThreads();

	public int getPageSize();

	/**
	 * Write-only: no matching getter is declared, and getDebugOptions returns a separate object
	 * that this interface does not tie to the flag.
	 */
	public void setDebug(boolean debug);

	/**
	 * The only declared way to hand over a DataSession, since getDataSession has no setter. Both
	 * cache parameters are CacheService, so swapping the primary and fallback arguments still
	 * compiles.
	 */
	public void configure(DataSession session, CacheService cache,
			CacheService cacheFallback);

	public QueueConfig getQueueConfig();

	public void setQueueConfig(QueueConfig queueConfig);

	public ServerConfig getServerConfig();

	public void setServerConfig(ServerConfig serverConfig);

	public RetryPolicy getRetryPolicy();

	public void setRetryPolicy(RetryPolicy retryPolicy);

	public CookieStore getCookieStore();

	public void setCookieStore(CookieStore cookieStore);

	public LogSettings getLogSettings();

	public void setLogSettings(LogSettings logSettings);

	public ParamStore getParamStore();

	public void setParamStore(ParamStore paramStore);

	public FilterRule getFilterRule();

	public void setFilterRule(FilterRule filterRule);

	public MailSettings getMailSettings();

	public void setMailSettings(MailSettings mailSettings);

	public DeployTableRepository getDeployTableRepository();

	public void setDeployTableRepository(
			DeployTableRepository deployTableRepository);

	public ScheduleConfig getScheduleConfig();

	public void setScheduleConfig(ScheduleConfig scheduleConfig);

	public TemplateStore getTemplateStore();

	public void setTemplateStore(TemplateStore templateStore);

	public HookRegistry getHookRegistry();

	public void setHookRegistry(HookRegistry hookRegistry);

	public ListenerSet getListenerSet();

	public void setListenerSet(ListenerSet listenerSet);

	public TaskRecord getTaskRecord();

	public void setTaskRecord(TaskRecord taskRecord);

	public ProcessorChain getProcessorChain();

	public void setProcessorChain(ProcessorChain processorChain);

	public UploadConfig getUploadConfig();

	public void setUploadConfig(UploadConfig uploadConfig);

	public EventBus getEventBus();

	public void setEventBus(EventBus eventBus);

	public DataService getPrimaryDataService();

	public void setPrimaryDataService(DataService primaryDataService);

	public ProxySettings getProxySettings();

	public void setProxySettings(ProxySettings proxySettings);

	public SecurityPolicy getSecurityPolicy();

	public void setSecurityPolicy(SecurityPolicy securityPolicy);

	public ResourceLoader getResourceLoader();

	public void setResourceLoader(ResourceLoader resourceLoader);

	public IndexSettings getIndexSettings();

	public void setIndexSettings(IndexSettings indexSettings);

	public ThreadPoolConfig getThreadPoolConfig();

	public void setThreadPoolConfig(ThreadPoolConfig threadPoolConfig);

	public ReportBuilder getReportBuilder();

	public void setReportBuilder(ReportBuilder reportBuilder);

	public MetricsCollector getMetricsCollector();

	public void setMetricsCollector(MetricsCollector metricsCollector);

	public QueueContext getQueueContext();

	public void setQueueContext(QueueContext queueContext);

	public CacheStore getCacheStore();

	public void setCacheStore(CacheStore cacheStore);

	public UserProfile getUserProfile();

	public void setUserProfile(UserProfile userProfile);

	public SessionStore getSessionStore();

	public void setSessionStore(SessionStore sessionStore);

	/**
	 * Takes a Long user id rather than being a plain getter, and no setCronInfo exists. The nearby
	 * setCronId also takes a Long, so the two ids are easy to pass in the wrong place.
	 */
	public CronInfo getCronInfo(Long userId);

	public void setCronId(Long cronId);

	public TimerConfig getTimerConfig();

	public void setTimerConfig(TimerConfig timerConfig);

	public AuthConfig getAuthConfig();

	public void setAuthConfig(AuthConfig authConfig);

	public ConnectionPool getConnectionPool();

	public void setConnectionPool(ConnectionPool connectionPool);

	public LocaleSettings getLocaleSettings();

	public void setLocaleSettings(LocaleSettings localeSettings);

	public DebugOptions getDebugOptions();

	public void setDebugOptions(DebugOptions debugOptions);

	public ProxyFactory getProxyFactory();

	public void setProxyFactory(ProxyFactory proxyFactory);

	public CrawlConfig getCrawlConfig();

	public void setCrawlConfig(CrawlConfig crawlConfig);

	public CrawlRules getCrawlRules();

	public void setCrawlRules(CrawlRules crawlRules);

	/**
	 * Typed to the imported UrlFetchPlugin and read-only, so the factory always comes from the
	 * implementation.
	 */
	public PluginFactory<UrlFetchPlugin> getPluginFactory();

	public RequestBuilder getRequestBuilder();

	public void setRequestBuilder(RequestBuilder requestBuilder);

	public FilterChain getFilterChain();

	public void setFilterChain(FilterChain filterChain);

	public ParserConfig getParserConfig();

	public void setParserConfig(ParserConfig parserConfig);

	public RetryHandler getRetryHandler();

	public void setRetryHandler(RetryHandler retryHandler);

	public TextEncoder getTextEncoder();

	public ResultStore getResultStore();

	public LocaleConfig getLocaleConfig();

	public void setLocaleConfig(LocaleConfig localeConfig);

	public String getUserAgent();

	public void setUserAgent(String userAgent);

	/**
	 * Standard java.net.Proxy, where Proxy.NO_PROXY means a direct connection.
	 * URL.openConnection(Proxy) throws IllegalArgumentException on null, so a null from here
	 * cannot go straight into it.
	 */
	public Proxy getProxy();

	public void setProxy(Proxy proxy);

	public AgentConfig getAgentConfig();

	public void setAgentConfig(AgentConfig agentConfig);

	public CookieJar getCookieJar();

	public void setCookieJar(CookieJar cookieJar);

	public AuthHandler getAuthHandler();

	public void setAuthHandler(AuthHandler authHandler);

	public TimeoutConfig getTimeoutConfig();

	public void setTimeoutConfig(TimeoutConfig timeoutConfig);

	public ThreadConfig getThreadConfig();

	public void setThreadConfig(ThreadConfig threadConfig);

	public ErrorHandler getErrorHandler();

	public void setErrorHandler(ErrorHandler errorHandler);

	public ValidatorSet getValidatorSet();

	public void setValidatorSet(ValidatorSet validatorSet);

	public MailConfig getMailConfig();

	public void setMailConfig(MailConfig mailConfig);

	public BatchConfig getBatchConfig();

	public void setBatchConfig(BatchConfig batchConfig);

	public ReportConfig getReportConfig();

	public void setReportConfig(ReportConfig reportConfig);

	public StorageConfig getStorageConfig();

	public void setStorageConfig(StorageConfig storageConfig);

	public ExportConfig getExportConfig();

	public void setExportConfig(ExportConfig exportConfig);

	public ImportConfig getImportConfig();

	public void setImportConfig(ImportConfig importConfig);

	/**
	 * Caches are typed per item, CacheMap<UserItem> here and CacheMap<TaskItem> below, so the
	 * compiler stops one from being set in place of the other.
	 */
	public CacheMap<UserItem> getUserCache();

	public void setUserCache(CacheMap<UserItem> userCache);

	public CacheMap<TaskItem> getTaskCache();

	public void setTaskCache(CacheMap<TaskItem> taskCache);

	public LogConfig getLogConfig();

	public void setLogConfig(LogConfig logConfig);

	public String getAppName();

	public SchemaConfig getSchemaConfig();

	public void setSchemaConfig(SchemaConfig schemaConfig);

	/**
	 * Same SchemaConfig type as the primary pair above, so the compiler cannot catch the two being
	 * swapped.
	 */
	public SchemaConfig getSecondarySchemaConfig();

	public void setSecondarySchemaConfig(SchemaConfig secondarySchemaConfig);

	public CacheService getCacheService();

	public void setCacheService(CacheService cacheService);

	public ResourcePool getResourcePool();

	public void setResourcePool(ResourcePool resourcePool);

	public DataSession getDataSession();

	public void setServiceUrl(String serviceUrl);

	public String getServiceUrl();

	public SystemConfig getSystemConfig();

	public ServiceRegistry getServices();

	public AuthClient getAuthClient();

	public Stores getStores();

	public ListenerRegistry getListenerRegistry();

	public DataManager getDataManager();

	public ServletSupport getServletSupport();

	public Monitor getMonitor();

	public BaseScheduler getScheduler();

	/**
	 * Write-only for the site and log handlers; of these three, only the rule handler can be read
	 * back, through getRuleHandler.
	 */
	public void setSiteHandler(SiteHandler siteHandler);

	public void setRuleHandler(RuleHandler ruleHandler);

	public void setLogHandler(LogHandler logHandler);

	public boolean isAvailable();

	/**
	 * A read-only CacheService next to the settable getCacheService. configure also takes two
	 * CacheService values, but nothing declared here says which of them this returns.
	 */
	public CacheService getSecondaryCache();

	public CrawlDataLogStore getCrawlDataLogStore();

	public ScheduleService getScheduleService();

	public ScheduleRegistry getScheduleRegistry();

	public SpiderRateRecorder getSpiderRateRecorder();

	public Diagnostics getDiagnostics();

	public TaskConfig getTaskConfig();

	public QueueDao getQueueDao();

	public QueueMonitor getQueueMonitor();

	public CrawlLogger getCrawlLogger();

	/**
	 * The tasks of the in-process task queues, queued and stored.
	 */
	public QueueTaskService getQueueTaskService();

	public CrawlService getSiteService();

	public SiteDao getSiteDao();

	public CrawlUrlDao getCrawlUrlDao();

	public RuleHandler getRuleHandler();

	public CacheManager getCacheManager();

	public SiteNotifier getSiteNotifier();

	public RequestService getHttpRequestStore();

	public CrawlLogDao getCrawlLogDao();

	public PluginService getPluginService();

	public BackupService getBackupService();

	public int getFetchTimeout();

	public String getPathPrefix();

	public RequestFactory getRequestFactory();

	public FetchService getSiteFetcher();

	public SpiderPool getSpiderPool();

	public SiteCrawlerApi getCrawlRunner();

	public CrawlCallback getCrawlCallback();

	public QueueManager getQueueManager();

	public DataProcessor getDataProcessor();

	public CheckRuleDao getCheckRuleDao();

	/**
	 * This and getCallbackLogger share the TaskLogger type, so either can be returned where the
	 * other was meant without a compile error.
	 */
	public TaskLogger getTaskLogger();

	public TaskLogger getCallbackLogger();

	public CrawlUrlApi getCrawlUrlService();
}
