package app.crawl;

import java.util.List;

public interface QueueTaskService {

    void saveLogs(String queueName, String executeHandler, List<QueueTask> list);

    void saveLog(String queueName, String executeHandler, QueueTask queueTask);

    List<QueueTask> loadLogs(String queueName, int pageNumber);

    boolean hasLogs(String queueName);

    Integer getLimit();

    void setLimit(Integer limit);

    boolean isActive(String id, Long param);

    boolean isLocked(String queueName, Long param);

    int countLogs(String queueName, Long param);

    void deleteLogs(Long param);

    CacheRegion getSessionStore();

    int getRetryCount();

    void setRetryCount(int retryCount);

    boolean isRunning();

    void setRunning(boolean running);

}
