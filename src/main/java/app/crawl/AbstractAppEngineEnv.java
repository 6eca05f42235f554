/*
 * Serves as the shared application context: configure takes the data session and two caches, then
 * builds the crawl, queue, site, HTTP and logging services, most of them given this object so they
 * can reach one another through its getters. After configure the getters return those instances,
 * and setters let callers swap them or fill the many slots configure leaves null. Subclasses
 * supply platform numbers such as batch size, thread count and the deadline check, which several
 * getters forward under other names. Hooks, one per kind, run through runStartHooks and
 * runExitHooks, and any getter whose value configure builds returns null until configure has run.
 */
package app.crawl;

import com.evsaro.plugin.UrlFetchPlugin;

import java.net.Proxy;

/**
 * The application context: configure creates each service once, the getters hand them on.
 * AppEngineConfig is its App Engine form.
 */
public abstract class AbstractAppEngineEnv implements AppContext {

	/**
	 * Set by configure and by setDataSession; whichever call runs last decides the value.
	 */
	private DataSession dataSession;
	/**
	 * Never null once configure has run, because a null fallback argument is replaced there by a
	 * fresh CacheService.
	 */
	private CacheService secondaryCache;
	/**
	 * Starts null; only setServiceUrl fills it, and configure does not touch it.
	 */
	private String serviceUrl;
	private SystemConfig systemConfig;
	/**
	 * Built early in configure, because spiderConfig is copied from it and getResultStore reads
	 * through it on every call.
	 */
	private ServiceRegistry services;
	private AuthClient authClient;
	private Stores stores;
	private ListenerRegistry listenerRegistry;
	private DataManager dataManager;
	private ServletSupport servletSupport;
	private Monitor monitor;
	private SiteHandler siteHandler;
	private RuleHandler ruleHandler;
	private LogHandler logHandler;
	/**
	 * Left null by configure and created lazily by getPluginFactory on first use.
	 */
	private PluginFactory<UrlFetchPlugin> pluginFactory;

	/**
	 * Each of these four slots holds a single hook, and runStartHooks and runExitHooks call them
	 * without a null check, so the matching add method must run before them.
	 */
	private TaskScheduleHook taskScheduleHook;
	private CrawlStartupHook crawlStartupHook;
	private DataLoadHook dataLoadHook;
	private ExitHook exitHook;

	/**
	 * Seeded in configure from the registry's deploy repository and replaceable afterwards through
	 * setSpiderConfig.
	 */
	private ConfigBuilder spiderConfig;
	private SiteInfo statisticService;
	private FileService fileService;
	private HttpExecutor httpExecutor;
	private CacheService cacheService;
	private CacheRegion taskQueueAdapter;
	/**
	 * Filled only by setRecordSet; it is a different slot from queueTaskStore, which configure
	 * fills and getQueueTaskService returns, although both have the type QueueTaskService.
	 */
	private QueueTaskService recordSet;
	private boolean debug;
	private long timeout;
	private String host;
	private String token;
	private String region;
	/**
	 * One of three DataService slots: dataService and primaryDataService each have a getter and a
	 * setter, while dataServiceFallback is read through getDataServiceFallback only.
	 */
	private DataService dataService;
	private QueueConfig queueConfig;
	private ServerConfig serverConfig;
	private RetryPolicy retryPolicy;
	private CookieStore cookieStore;
	private LogSettings logSettings;
	private ParamStore paramStore;
	private FilterRule filterRule;
	private MailSettings mailSettings;
	private DeployTableRepository deployTableRepository;
	private ScheduleConfig scheduleConfig;
	private TemplateStore templateStore;
	private HookRegistry hookRegistry;
	private ListenerSet listenerSet;
	private TaskRecord taskRecord;
	private ProcessorChain processorChain;
	private UploadConfig uploadConfig;
	private EventBus eventBus;
	private DataService primaryDataService;
	private ProxySettings proxySettings;
	private SecurityPolicy securityPolicy;
	private ResourceLoader resourceLoader;
	private IndexSettings indexSettings;
	private ThreadPoolConfig threadPoolConfig;
	private ReportBuilder reportBuilder;
	private MetricsCollector metricsCollector;
	private QueueContext queueContext;
	private CacheStore cacheStore;
	private UserProfile userProfile;
	private SessionStore sessionStore;
	private TimerConfig timerConfig;
	private AuthConfig authConfig;
	private ConnectionPool connectionPool;
	private LocaleSettings localeSettings;
	private DebugOptions debugOptions;
	private ProxyFactory proxyFactory;
	private CrawlConfig crawlConfig;
	private CrawlRules crawlRules;
	private RequestBuilder requestBuilder;
	private FilterChain filterChain;
	private ParserConfig parserConfig;
	private RetryHandler retryHandler;
	private LocaleConfig localeConfig;
	private String userAgent;
	private Proxy proxy;
	private AgentConfig agentConfig;
	private CookieJar cookieJar;
	private AuthHandler authHandler;
	private TimeoutConfig timeoutConfig;
	private ThreadConfig threadConfig;
	private ErrorHandler errorHandler;
	private ValidatorSet validatorSet;
	private MailConfig mailConfig;
	private BatchConfig batchConfig;
	private ReportConfig reportConfig;
	private StorageConfig storageConfig;
	private ExportConfig exportConfig;
	private ImportConfig importConfig;
	private CacheMap<UserItem> userCache;
	private CacheMap<TaskItem> taskCache;
	private LogConfig logConfig;
	private SchemaConfig schemaConfig;
	private SchemaConfig secondarySchemaConfig;
	private ResourcePool resourcePool;
	private CronInfo cronInfo;
	private Long cronId;
	private TextEncoder textEncoder;
	private DataService dataServiceFallback;

	@Override
	public void configure(DataSession session, CacheService cache, CacheService cacheFallback) {
		this.dataSession = session;
		// Stored as given, so unlike the fallback cache this one may be null.
		this.cacheService = cache;
		// Example: configure(s, c, null) leaves secondaryCache as a new, separate CacheService,
		// while configure(s, c, f) stores f itself.
		this.secondaryCache = cacheFallback == null ? new CacheService() : cacheFallback;
		this.localeSettings = new LocaleSettings();
		this.queueContext = new QueueContext();
		// Many constructors below receive this half-built context; any of them that calls a getter
		// for a service assigned later in this method sees null at that moment.
		this.systemConfig = new SystemConfig(this);
		this.services = new ServiceRegistry(this);
		// Reads from the registry built on the line before, so these two lines cannot swap places.
		this.spiderConfig = services.getDeployRepository();
		this.authClient = new AuthClient();
		this.stores = new Stores();
		this.listenerRegistry = new ListenerRegistry();
		this.dataManager = new DataManager(this);
		this.servletSupport = new ServletSupport(this);
		this.monitor = new Monitor(this);

		// Obtained through a static factory given this context rather than constructed here;
		// setStatisticService can replace it afterwards.
		this.statisticService = StatisticManager.getInstance(this);
		// The field is declared with the type CrawlDataLogStore, and CrawlDataLogService is the
		// implementation placed in it.
		this.crawlDataLogStore = new CrawlDataLogService(this);
		this.scheduleService = new ScheduleService(this);
		this.scheduleRegistry = new ScheduleRegistry();
		this.spiderRateRecorder = new SpiderRateRecorder(this);
		this.crawlConfig = new CrawlConfig(this);
		this.diagnostics = new Diagnostics();

		this.cacheStore = new CacheStore(this);
		this.taskConfig = new TaskConfig(this);
		this.queueDao = new QueueDao(this);
		this.queueMonitor = new QueueMonitor(this);
		this.crawlLogger = new CrawlLogger();
		// The RecordingEventHandler becomes the queueTaskStore returned by getQueueTaskService.
		this.queueTaskStore = new RecordingEventHandler(this);
		// Wires the QueueContext created at the start of configure, after the queue services above
		// exist; before these two calls it has neither this context nor a dispatcher.
		this.queueContext.setContext(this);
		this.queueContext.setDispatcher(new CrawlEventDispatcher(this));

		this.siteService = new SiteServiceImpl(this);
		this.siteDao = new SiteDao(this);
		this.crawlUrlDao = new CrawlUrlDao(this);
		this.resourceLoader = new ResourceLoader(this);
		this.requestBuilder = new RequestBuilder(this);

		// DeployTableStore fills the DeployTableRepository slot; setDeployTableRepository can swap
		// it later.
		this.deployTableRepository = new DeployTableStore(this);
		this.cacheManager = new CacheManager();
		this.siteNotifier = new SiteNotifier(this);
		this.crawlLogDao = new CrawlLogDao(this);
		this.fileService = new FileService();
		this.pluginService = new PluginService(this);
		this.backupService = new BackupTableService(this);

		// HttpUrlExecutor is the default executor; setHttpExecutor replaces the slot afterwards.
		this.httpExecutor = new HttpUrlExecutor();
		this.cookieStore = new CookieStore(this);
		this.httpRequestStore = new HttpRequestService(this);
		this.requestFactory = new RequestFactory(this);
		this.siteFetcher = new SiteFetcher(this);
		this.spiderPool = new SpiderPool(this);
		this.crawlRunner = new SiteCrawler(this);
		this.crawlCallback = new CrawlCallbackHandler(this);
		this.queueManager = new QueueManager(this);
		this.dataProcessor = new DataProcessor(this);
		this.checkRuleDao = new CheckRuleDao(this);
		// Two separate TaskLogger instances, labelled "task" and "callback", back getTaskLogger
		// and getCallbackLogger respectively.
		this.taskLogger = new TaskLogger("task");
		this.callbackLogger = new TaskLogger("callback");
		this.crawlUrlService = new CrawlUrlServiceImpl(this);
	}

	/**
	 * Keeps one hook: a second call replaces the first rather than adding to it.
	 */
	public void addTaskScheduleHook(TaskScheduleHook hook) {
		this.taskScheduleHook = hook;
	}

	/**
	 * Same single-slot rule as addTaskScheduleHook: a later call replaces the stored hook.
	 */
	public void addCrawlStartupHook(CrawlStartupHook hook) {
		this.crawlStartupHook = hook;
	}

	/**
	 * Same single-slot rule: only the last DataLoadHook passed in runs.
	 */
	public void addDataLoadHook(DataLoadHook hook) {
		this.dataLoadHook = hook;
	}

	public void addExitHook(ExitHook hook) {
		this.exitHook = hook;
	}

	/**
	 * Loads the data, starts the schedules and hands the stored tasks on.
	 */
	void runStartHooks() {
		// Runs in a fixed order, data load first, then task scheduling, then crawl startup; a slot
		// never filled by its add method throws NullPointerException here and stops the later
		// hooks.
		dataLoadHook.run();
		taskScheduleHook.run();
		crawlStartupHook.run();
	}

	void runExitHooks() {
		// Throws NullPointerException if addExitHook was never called.
		exitHook.run();
	}

	/**
	 * isAvailable returns the negation of this check.
	 */
	public abstract boolean isNearDeadline();

	public abstract long getRemainingMillis();

	public abstract String getBaseUrl();

	public abstract String getPathPrefix();

	/**
	 * Forwarded by getPageSize.
	 */
	public abstract int getBatchSize();

	public abstract int getQueueSize();

	public abstract int getFetchTimeout();

	/**
	 * Forwarded by getRetryCount.
	 */
	public abstract int getRetryLimit();

	/**
	 * Forwarded by getMaxThreads.
	 */
	public abstract int getThreadCount();

	public abstract String getFullUrl();

	/**
	 * Called by getPluginFactory, normally once per instance; if it returns null, the next
	 * getPluginFactory call calls it again.
	 */
	public abstract PluginFactory<UrlFetchPlugin> createPluginFactory();

	@Override
	public PluginFactory<UrlFetchPlugin> getPluginFactory() {
		// The first call builds the factory and later calls reuse the stored one.
		if (pluginFactory == null) {
			pluginFactory = createPluginFactory();
		}
		return pluginFactory;
	}

	@Override
	public DataSession getDataSession() {
		return dataSession;
	}

	@Override
	public String getServiceUrl() {
		return serviceUrl;
	}

	@Override
	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

	@Override
	public CacheService getSecondaryCache() {
		return secondaryCache;
	}

	@Override
	public void setSiteHandler(SiteHandler siteHandler) {
		this.siteHandler = siteHandler;
	}

	@Override
	public void setRuleHandler(RuleHandler ruleHandler) {
		this.ruleHandler = ruleHandler;
	}

	@Override
	public void setLogHandler(LogHandler logHandler) {
		this.logHandler = logHandler;
	}

	@Override
	public ConfigBuilder getSpiderConfig() {
		// Null before configure; afterwards it holds the registry's deploy repository unless
		// setSpiderConfig changed it.
		return spiderConfig;
	}

	@Override
	public void setSpiderConfig(ConfigBuilder spiderConfig) {
		this.spiderConfig = spiderConfig;
	}

	@Override
	public SiteInfo getStatisticService() {
		// Holds what StatisticManager.getInstance returned during configure, or a later
		// setStatisticService value.
		return statisticService;
	}

	@Override
	public void setStatisticService(SiteInfo statisticService) {
		this.statisticService = statisticService;
	}

	@Override
	public FileService getFileService() {
		return fileService;
	}

	@Override
	public void setFileService(FileService fileService) {
		this.fileService = fileService;
	}

	@Override
	public HttpExecutor getHttpExecutor() {
		return httpExecutor;
	}

	@Override
	public void setHttpExecutor(HttpExecutor httpExecutor) {
		this.httpExecutor = httpExecutor;
	}

	@Override
	public CacheService getCacheService() {
		// May be null, since configure stores its cache argument without a default.
		return cacheService;
	}

	@Override
	public void setCacheService(CacheService cacheService) {
		this.cacheService = cacheService;
	}

	@Override
	public void setDataSession(DataSession dataSession) {
		this.dataSession = dataSession;
	}

	@Override
	public CacheRegion getTaskQueueAdapter() {
		return taskQueueAdapter;
	}

	@Override
	public void setTaskQueueAdapter(CacheRegion taskQueueAdapter) {
		this.taskQueueAdapter = taskQueueAdapter;
	}

	@Override
	public QueueTaskService getRecordSet() {
		// Returns the setter-filled recordSet, not the QueueTaskService built in configure.
		return recordSet;
	}

	@Override
	public void setRecordSet(QueueTaskService recordSet) {
		this.recordSet = recordSet;
	}

	@Override
	public boolean isDebug() {
		// False unless setDebug(true) has been called, because a boolean field starts as false.
		return debug;
	}

	@Override
	public long getTimeout() {
		return timeout;
	}

	@Override
	public String getHost() {
		return host;
	}

	@Override
	public String getToken() {
		return token;
	}

	@Override
	public String getRegion() {
		return region;
	}

	@Override
	public int getRetryCount() {
		// Delegates to the subclass's getRetryLimit on each call, so no value is held here.
		return getRetryLimit();
	}

	@Override
	public DataService getDataService() {
		return dataService;
	}

	@Override
	public void setDataService(DataService dataService) {
		this.dataService = dataService;
	}

	@Override
	public DataService getDataServiceFallback() {
		return dataServiceFallback;
	}

	@Override
	public int getMaxThreads() {
		// Delegates to getThreadCount on each call.
		return getThreadCount();
	}

	@Override
	public int getPageSize() {
		// Delegates to getBatchSize on each call.
		return getBatchSize();
	}

	@Override
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	@Override
	public QueueConfig getQueueConfig() {
		return queueConfig;
	}

	@Override
	public void setQueueConfig(QueueConfig queueConfig) {
		this.queueConfig = queueConfig;
	}

	@Override
	public ServerConfig getServerConfig() {
		return serverConfig;
	}

	@Override
	public void setServerConfig(ServerConfig serverConfig) {
		this.serverConfig = serverConfig;
	}

	@Override
	public RetryPolicy getRetryPolicy() {
		return retryPolicy;
	}

	@Override
	public void setRetryPolicy(RetryPolicy retryPolicy) {
		this.retryPolicy = retryPolicy;
	}

	@Override
	public CookieStore getCookieStore() {
		return cookieStore;
	}

	@Override
	public void setCookieStore(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
	}

	@Override
	public LogSettings getLogSettings() {
		return logSettings;
	}

	@Override
	public void setLogSettings(LogSettings logSettings) {
		this.logSettings = logSettings;
	}

	@Override
	public ParamStore getParamStore() {
		return paramStore;
	}

	@Override
	public void setParamStore(ParamStore paramStore) {
		this.paramStore = paramStore;
	}

	@Override
	public FilterRule getFilterRule() {
		return filterRule;
	}

	@Override
	public void setFilterRule(FilterRule filterRule) {
		this.filterRule = filterRule;
	}

	@Override
	public MailSettings getMailSettings() {
		return mailSettings;
	}

	@Override
	public void setMailSettings(MailSettings mailSettings) {
		this.mailSettings = mailSettings;
	}

	@Override
	public DeployTableRepository getDeployTableRepository() {
		return deployTableRepository;
	}

	@Override
	public void setDeployTableRepository(DeployTableRepository deployTableRepository) {
		this.deployTableRepository = deployTableRepository;
	}

	@Override
	public ScheduleConfig getScheduleConfig() {
		return scheduleConfig;
	}

	@Override
	public void setScheduleConfig(ScheduleConfig scheduleConfig) {
		this.scheduleConfig = scheduleConfig;
	}

	@Override
	public TemplateStore getTemplateStore() {
		return templateStore;
	}

	@Override
	public void setTemplateStore(TemplateStore templateStore) {
		this.templateStore = templateStore;
	}

	@Override
	public HookRegistry getHookRegistry() {
		return hookRegistry;
	}

	@Override
	public void setHookRegistry(HookRegistry hookRegistry) {
		this.hookRegistry = hookRegistry;
	}

	@Override
	public ListenerSet getListenerSet() {
		return listenerSet;
	}

	@Override
	public void setListenerSet(ListenerSet listenerSet) {
		this.listenerSet = listenerSet;
	}

	@Override
	public TaskRecord getTaskRecord() {
		return taskRecord;
	}

	@Override
	public void setTaskRecord(TaskRecord taskRecord) {
		this.taskRecord = taskRecord;
	}

	@Override
	public ProcessorChain getProcessorChain() {
		return processorChain;
	}

	@Override
	public void setProcessorChain(ProcessorChain processorChain) {
		this.processorChain = processorChain;
	}

	@Override
	public UploadConfig getUploadConfig() {
		return uploadConfig;
	}

	@Override
	public void setUploadConfig(UploadConfig uploadConfig) {
		this.uploadConfig = uploadConfig;
	}

	@Override
	public EventBus getEventBus() {
		return eventBus;
	}

	@Override
	public void setEventBus(EventBus eventBus) {
		this.eventBus = eventBus;
	}

	@Override
	public DataService getPrimaryDataService() {
		return primaryDataService;
	}

	@Override
	public void setPrimaryDataService(DataService primaryDataService) {
		this.primaryDataService = primaryDataService;
	}

	@Override
	public ProxySettings getProxySettings() {
		return proxySettings;
	}

	@Override
	public void setProxySettings(ProxySettings proxySettings) {
		this.proxySettings = proxySettings;
	}

	@Override
	public SecurityPolicy getSecurityPolicy() {
		return securityPolicy;
	}

	@Override
	public void setSecurityPolicy(SecurityPolicy securityPolicy) {
		this.securityPolicy = securityPolicy;
	}

	@Override
	public ResourceLoader getResourceLoader() {
		return resourceLoader;
	}

	@Override
	public void setResourceLoader(ResourceLoader resourceLoader) {
		this.resourceLoader = resourceLoader;
	}

	@Override
	public IndexSettings getIndexSettings() {
		return indexSettings;
	}

	@Override
	public void setIndexSettings(IndexSettings indexSettings) {
		this.indexSettings = indexSettings;
	}

	@Override
	public ThreadPoolConfig getThreadPoolConfig() {
		return threadPoolConfig;
	}

	@Override
	public void setThreadPoolConfig(ThreadPoolConfig threadPoolConfig) {
		this.threadPoolConfig = threadPoolConfig;
	}

	@Override
	public ReportBuilder getReportBuilder() {
		return reportBuilder;
	}

	@Override
	public void setReportBuilder(ReportBuilder reportBuilder) {
		this.reportBuilder = reportBuilder;
	}

	@Override
	public MetricsCollector getMetricsCollector() {
		return metricsCollector;
	}

	@Override
	public void setMetricsCollector(MetricsCollector metricsCollector) {
		this.metricsCollector = metricsCollector;
	}

	@Override
	public QueueContext getQueueContext() {
		// Non-null after configure; a replacement passed to setQueueContext is stored as given,
		// without the context and dispatcher wiring that configure performs.
		return queueContext;
	}

	@Override
	public void setQueueContext(QueueContext queueContext) {
		this.queueContext = queueContext;
	}

	@Override
	public CacheStore getCacheStore() {
		return cacheStore;
	}

	@Override
	public void setCacheStore(CacheStore cacheStore) {
		this.cacheStore = cacheStore;
	}

	@Override
	public UserProfile getUserProfile() {
		return userProfile;
	}

	@Override
	public void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}

	@Override
	public SessionStore getSessionStore() {
		return sessionStore;
	}

	@Override
	public void setSessionStore(SessionStore sessionStore) {
		this.sessionStore = sessionStore;
	}

	@Override
	public CronInfo getCronInfo(Long userId) {
		// The userId argument does not select anything: every call returns the same cronInfo
		// field.
		return cronInfo;
	}

	@Override
	public void setCronId(Long cronId) {
		this.cronId = cronId;
	}

	@Override
	public TimerConfig getTimerConfig() {
		return timerConfig;
	}

	@Override
	public void setTimerConfig(TimerConfig timerConfig) {
		this.timerConfig = timerConfig;
	}

	@Override
	public AuthConfig getAuthConfig() {
		return authConfig;
	}

	@Override
	public void setAuthConfig(AuthConfig authConfig) {
		this.authConfig = authConfig;
	}

	@Override
	public ConnectionPool getConnectionPool() {
		return connectionPool;
	}

	@Override
	public void setConnectionPool(ConnectionPool connectionPool) {
		this.connectionPool = connectionPool;
	}

	@Override
	public LocaleSettings getLocaleSettings() {
		// Non-null after configure, which creates a fresh LocaleSettings.
		return localeSettings;
	}

	@Override
	public void setLocaleSettings(LocaleSettings localeSettings) {
		this.localeSettings = localeSettings;
	}

	@Override
	public DebugOptions getDebugOptions() {
		return debugOptions;
	}

	@Override
	public void setDebugOptions(DebugOptions debugOptions) {
		this.debugOptions = debugOptions;
	}

	@Override
	public ProxyFactory getProxyFactory() {
		return proxyFactory;
	}

	@Override
	public void setProxyFactory(ProxyFactory proxyFactory) {
		this.proxyFactory = proxyFactory;
	}

	@Override
	public CrawlConfig getCrawlConfig() {
		return crawlConfig;
	}

	@Override
	public void setCrawlConfig(CrawlConfig crawlConfig) {
		this.crawlConfig = crawlConfig;
	}

	@Override
	public CrawlRules getCrawlRules() {
		return crawlRules;
	}

	@Override
	public void setCrawlRules(CrawlRules crawlRules) {
		this.crawlRules = crawlRules;
	}

	@Override
	public RequestBuilder getRequestBuilder() {
		return requestBuilder;
	}

	@Override
	public void setRequestBuilder(RequestBuilder requestBuilder) {
		this.requestBuilder = requestBuilder;
	}

	@Override
	public FilterChain getFilterChain() {
		return filterChain;
	}

	@Override
	public void setFilterChain(FilterChain filterChain) {
		this.filterChain = filterChain;
	}

	@Override
	public ParserConfig getParserConfig() {
		return parserConfig;
	}

	@Override
	public void setParserConfig(ParserConfig parserConfig) {
		this.parserConfig = parserConfig;
	}

	@Override
	public RetryHandler getRetryHandler() {
		return retryHandler;
	}

	@Override
	public void setRetryHandler(RetryHandler retryHandler) {
		this.retryHandler = retryHandler;
	}

	@Override
	public TextEncoder getTextEncoder() {
		return textEncoder;
	}

	@Override
	public ResultStore getResultStore() {
		// Not a stored field: each call asks the registry, so this throws NullPointerException if
		// configure has not run.
		return services.getResultStore();
	}

	@Override
	public LocaleConfig getLocaleConfig() {
		return localeConfig;
	}

	@Override
	public void setLocaleConfig(LocaleConfig localeConfig) {
		this.localeConfig = localeConfig;
	}

	@Override
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	@Override
	public Proxy getProxy() {
		return proxy;
	}

	@Override
	public void setProxy(Proxy proxy) {
		this.proxy = proxy;
	}

	@Override
	public AgentConfig getAgentConfig() {
		return agentConfig;
	}

	@Override
	public void setAgentConfig(AgentConfig agentConfig) {
		this.agentConfig = agentConfig;
	}

	@Override
	public CookieJar getCookieJar() {
		return cookieJar;
	}

	@Override
	public void setCookieJar(CookieJar cookieJar) {
		this.cookieJar = cookieJar;
	}

	@Override
	public AuthHandler getAuthHandler() {
		return authHandler;
	}

	@Override
	public void setAuthHandler(AuthHandler authHandler) {
		this.authHandler = authHandler;
	}

	@Override
	public TimeoutConfig getTimeoutConfig() {
		return timeoutConfig;
	}

	@Override
	public void setTimeoutConfig(TimeoutConfig timeoutConfig) {
		this.timeoutConfig = timeoutConfig;
	}

	@Override
	public ThreadConfig getThreadConfig() {
		return threadConfig;
	}

	@Override
	public void setThreadConfig(ThreadConfig threadConfig) {
		this.threadConfig = threadConfig;
	}

	@Override
	public ErrorHandler getErrorHandler() {
		return errorHandler;
	}

	@Override
	public void setErrorHandler(ErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}

	@Override
	public ValidatorSet getValidatorSet() {
		return validatorSet;
	}

	@Override
	public void setValidatorSet(ValidatorSet validatorSet) {
		this.validatorSet = validatorSet;
	}

	@Override
	public MailConfig getMailConfig() {
		return mailConfig;
	}

	@Override
	public void setMailConfig(MailConfig mailConfig) {
		this.mailConfig = mailConfig;
	}

	@Override
	public BatchConfig getBatchConfig() {
		return batchConfig;
	}

	@Override
	public void setBatchConfig(BatchConfig batchConfig) {
		this.batchConfig = batchConfig;
	}

	@Override
	public ReportConfig getReportConfig() {
		return reportConfig;
	}

	@Override
	public void setReportConfig(ReportConfig reportConfig) {
		this.reportConfig = reportConfig;
	}

	@Override
	public StorageConfig getStorageConfig() {
		return storageConfig;
	}

	@Override
	public void setStorageConfig(StorageConfig storageConfig) {
		this.storageConfig = storageConfig;
	}

	@Override
	public ExportConfig getExportConfig() {
		return exportConfig;
	}

	@Override
	public void setExportConfig(ExportConfig exportConfig) {
		this.exportConfig = exportConfig;
	}

	@Override
	public ImportConfig getImportConfig() {
		return importConfig;
	}

	@Override
	public void setImportConfig(ImportConfig importConfig) {
		this.importConfig = importConfig;
	}

	@Override
	public CacheMap<UserItem> getUserCache() {
		return userCache;
	}

	@Override
	public void setUserCache(CacheMap<UserItem> userCache) {
		this.userCache = userCache;
	}

	@Override
	public CacheMap<TaskItem> getTaskCache() {
		return taskCache;
	}

	@Override
	public void setTaskCache(CacheMap<TaskItem> taskCache) {
		this.taskCache = taskCache;
	}

	@Override
	public LogConfig getLogConfig() {
		return logConfig;
	}

	@Override
	public void setLogConfig(LogConfig logConfig) {
		this.logConfig = logConfig;
	}

	@Override
	public String getAppName() {
		// Read from the ConfigHolder singleton on every call under the key system.app.name; no
		// value is held here.
		return ConfigHolder.getInstance().getProperty("system.app.name");
	}

	@Override
	public SchemaConfig getSchemaConfig() {
		return schemaConfig;
	}

	@Override
	public void setSchemaConfig(SchemaConfig schemaConfig) {
		this.schemaConfig = schemaConfig;
	}

	@Override
	public SchemaConfig getSecondarySchemaConfig() {
		return secondarySchemaConfig;
	}

	@Override
	public void setSecondarySchemaConfig(SchemaConfig secondarySchemaConfig) {
		this.secondarySchemaConfig = secondarySchemaConfig;
	}

	@Override
	public ResourcePool getResourcePool() {
		return resourcePool;
	}

	@Override
	public void setResourcePool(ResourcePool resourcePool) {
		this.resourcePool = resourcePool;
	}

	@Override
	public SystemConfig getSystemConfig() {
		return systemConfig;
	}

	@Override
	public ServiceRegistry getServices() {
		return services;
	}

	@Override
	public AuthClient getAuthClient() {
		return authClient;
	}

	@Override
	public Stores getStores() {
		return stores;
	}

	@Override
	public ListenerRegistry getListenerRegistry() {
		return listenerRegistry;
	}

	@Override
	public DataManager getDataManager() {
		return dataManager;
	}

	@Override
	public ServletSupport getServletSupport() {
		return servletSupport;
	}

	@Override
	public Monitor getMonitor() {
		return monitor;
	}

	@Override
	public BaseScheduler getScheduler() {
		// Looked up through TaskScheduler2.getInstance on every call, passing this context; no
		// scheduler reference is kept in this class.
		return TaskScheduler2.getInstance(this);
	}

	@Override
	public boolean isAvailable() {
		// Example: a subclass whose isNearDeadline returns true makes the context report itself
		// unavailable.
		return !isNearDeadline();
	}


	/**
	 * Declared after the methods but assigned in configure like the fields above.
	 */
	private CrawlDataLogStore crawlDataLogStore;
	private ScheduleService scheduleService;
	private ScheduleRegistry scheduleRegistry;
	private SpiderRateRecorder spiderRateRecorder;
	private Diagnostics diagnostics;

	@Override
	public CrawlDataLogStore getCrawlDataLogStore() {
		return crawlDataLogStore;
	}

	@Override
	public ScheduleService getScheduleService() {
		return scheduleService;
	}

	@Override
	public ScheduleRegistry getScheduleRegistry() {
		return scheduleRegistry;
	}

	@Override
	public SpiderRateRecorder getSpiderRateRecorder() {
		return spiderRateRecorder;
	}

	@Override
	public Diagnostics getDiagnostics() {
		return diagnostics;
	}

	private TaskConfig taskConfig;
	private QueueDao queueDao;
	private QueueMonitor queueMonitor;
	private CrawlLogger crawlLogger;
	/**
	 * Filled in configure with a RecordingEventHandler; compare recordSet, which only its setter
	 * fills.
	 */
	private QueueTaskService queueTaskStore;

	@Override
	public TaskConfig getTaskConfig() {
		return taskConfig;
	}

	@Override
	public QueueDao getQueueDao() {
		return queueDao;
	}

	@Override
	public QueueMonitor getQueueMonitor() {
		return queueMonitor;
	}

	@Override
	public CrawlLogger getCrawlLogger() {
		return crawlLogger;
	}

	@Override
	public QueueTaskService getQueueTaskService() {
		return queueTaskStore;
	}

	/**
	 * Declared with the interface type CrawlService and holding a SiteServiceImpl after configure.
	 */
	private CrawlService siteService;
	private SiteDao siteDao;
	private CrawlUrlDao crawlUrlDao;

	@Override
	public CrawlService getSiteService() {
		return siteService;
	}

	@Override
	public SiteDao getSiteDao() {
		return siteDao;
	}

	@Override
	public CrawlUrlDao getCrawlUrlDao() {
		return crawlUrlDao;
	}

	@Override
	public RuleHandler getRuleHandler() {
		// Filled only through setRuleHandler; configure leaves it null.
		return ruleHandler;
	}

	private CacheManager cacheManager;
	private SiteNotifier siteNotifier;
	/**
	 * Holds an HttpRequestService after configure, exposed under the RequestService type.
	 */
	private RequestService httpRequestStore;
	private CrawlLogDao crawlLogDao;
	private PluginService pluginService;
	private BackupService backupService;

	@Override
	public CacheManager getCacheManager() {
		return cacheManager;
	}

	@Override
	public SiteNotifier getSiteNotifier() {
		return siteNotifier;
	}

	@Override
	public RequestService getHttpRequestStore() {
		return httpRequestStore;
	}

	@Override
	public CrawlLogDao getCrawlLogDao() {
		return crawlLogDao;
	}

	@Override
	public PluginService getPluginService() {
		return pluginService;
	}

	@Override
	public BackupService getBackupService() {
		return backupService;
	}

	private RequestFactory requestFactory;
	private FetchService siteFetcher;
	private SpiderPool spiderPool;
	/**
	 * Holds a SiteCrawler after configure, exposed under the SiteCrawlerApi type.
	 */
	private SiteCrawlerApi crawlRunner;
	private CrawlCallback crawlCallback;
	private QueueManager queueManager;
	private DataProcessor dataProcessor;
	private CheckRuleDao checkRuleDao;
	private TaskLogger taskLogger;
	private TaskLogger callbackLogger;
	private CrawlUrlApi crawlUrlService;

	@Override
	public RequestFactory getRequestFactory() {
		return requestFactory;
	}

	@Override
	public FetchService getSiteFetcher() {
		return siteFetcher;
	}

	@Override
	public SpiderPool getSpiderPool() {
		return spiderPool;
	}

	@Override
	public SiteCrawlerApi getCrawlRunner() {
		return crawlRunner;
	}

	@Override
	public CrawlCallback getCrawlCallback() {
		return crawlCallback;
	}

	@Override
	public QueueManager getQueueManager() {
		return queueManager;
	}

	@Override
	public DataProcessor getDataProcessor() {
		return dataProcessor;
	}

	@Override
	public CheckRuleDao getCheckRuleDao() {
		return checkRuleDao;
	}

	@Override
	public TaskLogger getTaskLogger() {
		return taskLogger;
	}

	@Override
	public TaskLogger getCallbackLogger() {
		return callbackLogger;
	}

	@Override
	public CrawlUrlApi getCrawlUrlService() {
		// Holds the CrawlUrlServiceImpl, the last service configure builds.
		return crawlUrlService;
	}
}

