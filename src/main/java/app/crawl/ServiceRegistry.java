/*
 * Builds and holds one instance of each crawler service, so code given a ServiceRegistry fetches
 * shared components through getters instead of constructing its own. The constructor creates each
 * ctx-based component from the same AppContext, while UserCache and PermissionService come from
 * field initializers with no-argument constructors. Most components can be swapped later through
 * setters; userCache, permissionService, siteCache and taskRuleManager have getters only.
 */
package app.crawl;

/**
 * Getters return the held reference itself, so every caller of a given getter shares one instance
 * rather than receiving its own.
 */
public class ServiceRegistry {

    private TaskScheduler3 taskScheduler;
    private DeviceCache deviceCache;
    private ProxyPool proxyPool;
    private HttpClientFactory httpClientFactory;
    private TemplateStore templateStore;
    private ParserRegistry parserRegistry;
    private UrlQueue urlQueue;
    private CookieJar cookieJar;

    private LogWriter logWriter;
    private SessionManager sessionManager;
    private ErrorReporter2 errorReporter;
    private RetryPolicy retryPolicy;
    private ResultStore resultStore;
    private ThreadPool threadPool;
    private ConfigLoader2 configLoader;
    /**
     * Typed as CounterBackend although the constructor stores a CounterStore, so getCounterStore
     * exposes only what CounterBackend declares and setCounterStore accepts any CounterBackend.
     */
    private CounterBackend counterStore;
    private TaskQueue2 taskQueue;
    private CdlcSettings cdlcSettings;
    private DeployRepository deployRepository;
    private HtmlParser htmlParser;

    /**
     * Every component receives the same ctx and nothing else, so no statement here feeds one
     * component into another; the field initializers for userCache and permissionService have
     * already run before this body starts.
     */
    public ServiceRegistry(AppContext ctx) {
        // htmlParser is built first although declared last in the first field group; declaration
        // order and construction order differ throughout this class.
        this.htmlParser = new HtmlParser(ctx);
        this.taskScheduler = new TaskScheduler3(ctx);
        this.deviceCache = new DeviceCache(ctx);
        this.proxyPool = new ProxyPool(ctx);
        this.httpClientFactory = new HttpClientFactory(ctx);
        this.templateStore = new TemplateStore(ctx);
        this.parserRegistry = new ParserRegistry(ctx);
        this.urlQueue = new UrlQueue(ctx);
        this.cookieJar = new CookieJar(ctx);
        
        this.logWriter = new LogWriter(ctx);
        // A SessionManagerImpl is stored in a field typed as SessionManager, so the getter exposes
        // only the SessionManager view of it.
        this.sessionManager = new SessionManagerImpl(ctx);
        this.errorReporter = new ErrorReporter2(ctx);
        this.retryPolicy = new RetryPolicy(ctx);
        this.resultStore = new ResultStore(ctx);
        this.threadPool = new ThreadPool(ctx);
        this.configLoader = new ConfigLoader2(ctx);
        this.counterStore = new CounterStore(ctx);
        this.taskQueue = new TaskQueue2(ctx);
        this.cdlcSettings = new CdlcSettings(ctx);
        // Obtained from the static create factory instead of new, so the stored object is whatever
        // create returns for ctx.
        this.deployRepository = DeployRepository.create(ctx);
        // These fields are declared further down the class; they start as null and receive their
        // first value here, which Java allows because field declarations are visible across the
        // whole class body.
        this.fileStorage = new FileStorage(ctx);
        this.statsCollector = new StatsCollector(ctx);
        this.userAgentProvider = new UserAgentProvider(ctx);
        this.proxyChecker = new ProxyChecker(ctx);
        this.eventBus = new EventBus(ctx);
        this.imageDownloader = new ImageDownloader(ctx);
        this.jsonSerializer = new JsonSerializer(ctx);
        this.responseCache = new ResponseCache(ctx);
        this.urlNormalizer = new UrlNormalizer(ctx);
        this.scheduleCacheService = new ScheduleCacheService(ctx);
        this.metricsReporter = new MetricsReporter(ctx);
        this.siteCache = new SiteCache(ctx);
        this.taskRuleManager = new TaskRuleManager(ctx);
    }

    public TaskScheduler3 getTaskScheduler() { return taskScheduler; }
    /**
     * Setters take any value, including null, without checks; after a null is set the matching
     * getter returns null. Code that fetched the previous instance keeps using it, since only the
     * registry's reference changes.
     */
    public void setTaskScheduler(TaskScheduler3 value) { this.taskScheduler = value; }

    public DeviceCache getDeviceCache() { return deviceCache; }
    public void setDeviceCache(DeviceCache value) { this.deviceCache = value; }

    public ProxyPool getProxyPool() { return proxyPool; }
    public void setProxyPool(ProxyPool value) { this.proxyPool = value; }

    public HttpClientFactory getHttpClientFactory() { return httpClientFactory; }
    public void setHttpClientFactory(HttpClientFactory value) { this.httpClientFactory = value; }

    public TemplateStore getTemplateStore() { return templateStore; }
    public void setTemplateStore(TemplateStore value) { this.templateStore = value; }

    public ParserRegistry getParserRegistry() { return parserRegistry; }
    public void setParserRegistry(ParserRegistry value) { this.parserRegistry = value; }

    public UrlQueue getUrlQueue() { return urlQueue; }
    public void setUrlQueue(UrlQueue value) { this.urlQueue = value; }

    public CookieJar getCookieJar() { return cookieJar; }
    public void setCookieJar(CookieJar value) { this.cookieJar = value; }

    public LogWriter getLogWriter() { return logWriter; }
    public void setLogWriter(LogWriter value) { this.logWriter = value; }

    public SessionManager getSessionManager() { return sessionManager; }
    public void setSessionManager(SessionManager value) { this.sessionManager = value; }

    public ErrorReporter2 getErrorReporter() { return errorReporter; }
    public void setErrorReporter(ErrorReporter2 value) { this.errorReporter = value; }

    public RetryPolicy getRetryPolicy() { return retryPolicy; }
    public void setRetryPolicy(RetryPolicy value) { this.retryPolicy = value; }

    public ResultStore getResultStore() { return resultStore; }
    public void setResultStore(ResultStore value) { this.resultStore = value; }

    public ThreadPool getThreadPool() { return threadPool; }
    public void setThreadPool(ThreadPool value) { this.threadPool = value; }

    public ConfigLoader2 getConfigLoader() { return configLoader; }
    public void setConfigLoader(ConfigLoader2 value) { this.configLoader = value; }

    public CounterBackend getCounterStore() { return counterStore; }
    public void setCounterStore(CounterBackend value) { this.counterStore = value; }

    public TaskQueue2 getTaskQueue() { return taskQueue; }
    public void setTaskQueue(TaskQueue2 value) { this.taskQueue = value; }

    public CdlcSettings getCdlcSettings() { return cdlcSettings; }
    public void setCdlcSettings(CdlcSettings value) { this.cdlcSettings = value; }

    public DeployRepository getDeployRepository() { return deployRepository; }
    public void setDeployRepository(DeployRepository value) { this.deployRepository = value; }

    public HtmlParser getHtmlParser() { return htmlParser; }
    public void setHtmlParser(HtmlParser value) { this.htmlParser = value; }

    /**
     * From here each field sits next to its accessors; all of them except userCache and
     * permissionService still get their first value in the constructor above.
     */
    private FileStorage fileStorage;
    public FileStorage getFileStorage() { return fileStorage; }
    public void setFileStorage(FileStorage value) { this.fileStorage = value; }

    private EventBus eventBus;
    public EventBus getEventBus() { return eventBus; }
    public void setEventBus(EventBus value) { this.eventBus = value; }

    private ImageDownloader imageDownloader;
    public ImageDownloader getImageDownloader() { return imageDownloader; }
    public void setImageDownloader(ImageDownloader value) { this.imageDownloader = value; }

    private JsonSerializer jsonSerializer;
    public JsonSerializer getJsonSerializer() { return jsonSerializer; }
    public void setJsonSerializer(JsonSerializer value) { this.jsonSerializer = value; }

    private ResponseCache responseCache;
    public ResponseCache getResponseCache() { return responseCache; }
    public void setResponseCache(ResponseCache value) { this.responseCache = value; }

    private UrlNormalizer urlNormalizer;
    public UrlNormalizer getUrlNormalizer() { return urlNormalizer; }
    public void setUrlNormalizer(UrlNormalizer value) { this.urlNormalizer = value; }

    private ScheduleCacheService scheduleCacheService;
    public ScheduleCacheService getScheduleCacheService() { return scheduleCacheService; }
    public void setScheduleCacheService(ScheduleCacheService value) { this.scheduleCacheService = value; }

    private MetricsReporter metricsReporter;
    public MetricsReporter getMetricsReporter() { return metricsReporter; }
    public void setMetricsReporter(MetricsReporter value) { this.metricsReporter = value; }

    private StatsCollector statsCollector;
    public StatsCollector getStatsCollector() { return statsCollector; }
    public void setStatsCollector(StatsCollector value) { this.statsCollector = value; }

    private UserAgentProvider userAgentProvider;
    public UserAgentProvider getUserAgentProvider() { return userAgentProvider; }
    public void setUserAgentProvider(UserAgentProvider value) { this.userAgentProvider = value; }

    private ProxyChecker proxyChecker;
    public ProxyChecker getProxyChecker() { return proxyChecker; }
    public void setProxyChecker(ProxyChecker value) { this.proxyChecker = value; }

    /**
     * Initialized at declaration with no ctx, before the constructor body runs; with no setter it
     * cannot be replaced from outside.
     */
    private UserCache userCache = new UserCache();
    public UserCache getUserCache() { return userCache; }

    /**
     * Built like userCache: no ctx, created before the constructor body, getter only.
     */
    private PermissionService permissionService = new PermissionService();
    public PermissionService getPermissionService() { return permissionService; }

    /**
     * Assigned once from ctx in the constructor and exposed through a getter only, unlike the
     * components above that have setters.
     */
    private SiteCache siteCache;
    public SiteCache getSiteCache() { return siteCache; }

    /**
     * Like siteCache, created from ctx in the constructor with no setter, so nothing in this class
     * reassigns it afterwards.
     */
    private TaskRuleManager taskRuleManager;
    public TaskRuleManager getTaskRuleManager() { return taskRuleManager; }
}
