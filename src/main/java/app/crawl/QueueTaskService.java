/*
 * Declares how queued tasks are stored and controlled per queue key: loading up to a limit,
 * counting or deleting by log id, starting and stopping queues, and the retry-minute and
 * persistence settings.
 */
package app.crawl;

import java.util.List;

public interface QueueTaskService {

    void saveTasks(String queueKey, String queueName, List<QueueTask> list);

    void saveTask(String queueKey, String queueName, QueueTask queueTask);

    List<QueueTask> loadTasks(String queueKey, int limit);

    boolean hasTasks(String queueKey);

    Integer getLimit();

    void setLimit(Integer limit);

    boolean stopQueue(String entryKey, Long tid);

    boolean startQueue(String entryKey, Long tid);

    int countTasks(String queueKey, Long logId);

    void deleteTasks(Long logId);

    CacheRegion getTaskQueueAdapter();

    int getRetryMinutes();

    void setRetryMinutes(int retryMinutes);

    boolean isPersistEnabled();

    void setPersistEnabled(boolean persistEnabled);

}
