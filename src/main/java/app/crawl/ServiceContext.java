/*
 * Declares the collaborators a crawl service context exposes, each as a getter and setter pair,
 * plus settings such as timeout, host, retry count and maximum depth.
 */
package app.crawl;

/**
 * 服务上下文
 */
public interface ServiceContext {
    ConfigBuilder getSpiderConfig();

    void setSpiderConfig(ConfigBuilder spiderConfig);
    
    SiteInfo getStatisticService();
    
    void setStatisticService(SiteInfo statisticService);

    FileService getFileService();
    
    void setFileService(FileService fileService);
    
    HttpExecutor getHttpExecutor();
    
    void setHttpExecutor(HttpExecutor httpExecutor);

    CacheService getCacheService();
    
    void setCacheService(CacheService cacheService);
    
    DataSession getDataSession();
    
    void setDataSession(DataSession dataSession);

    CacheRegion getTaskQueueAdapter();
    
    void setTaskQueueAdapter(CacheRegion taskQueueAdapter);

    QueueTaskService getRecordSet();
    
    void setRecordSet(QueueTaskService recordSet);

    /**
     * From here on only getters are declared, so these settings cannot be changed through this
     * interface.
     */
    boolean isEnabled();

    boolean isDebug();

    long getTimeout();

    String getHost();

    String getToken();
    
    String getRegion();

    int getRetryCount();
    
    int getMaxDepth();
    
}
