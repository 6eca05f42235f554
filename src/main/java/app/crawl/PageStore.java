/*
 * A queue task service that keeps no tasks: saves only log a line, loads return null, and queries
 * report no tasks, except countTasks, which reports one. It holds a limit, a retry interval and a
 * persistence switch, and passes task queue adapter requests to the context cast at construction.
 */
package app.crawl;

import java.util.List;

public class PageStore implements QueueTaskService {

  private int limit;

  private int retryMinutes = 15;

  private boolean persistEnabled = false;

  private AppContext context;

  public PageStore(ServiceContext serviceContext) {
    // The cast throws ClassCastException unless the given context is an AppContext.
    this.context = (AppContext) serviceContext;
  }

  @Override
  public void saveTasks(String queueKey, String queueName, List<QueueTask> tasks) {
    AppLogger.info("save not implements.");
  }

  @Override
  public void saveTask(String queueKey, String queueName, QueueTask task) {
    AppLogger.info("save not implements.");
  }

  @Override
  public List<QueueTask> loadTasks(String queueKey, int limit) {
    // Callers get null here, not an empty list.
    return null;
  }

  @Override
  public boolean hasTasks(String queueKey) {
    return false;
  }

  @Override
  public Integer getLimit() {
    return limit;
  }

  @Override
  public void setLimit(Integer limit) {
    // Unboxing a null Integer here throws NullPointerException.
    this.limit = limit;
  }

  @Override
  public boolean stopQueue(String entryKey, Long tid) {
    return false;
  }

  @Override
  public boolean startQueue(String entryKey, Long tid) {
    return false;
  }

  @Override
  public int countTasks(String queueKey, Long logId) {
    // Returns 1 whatever the queue key or log id.
    return 1;
  }

  @Override
  public void deleteTasks(Long logId) {
  }

  @Override
  public CacheRegion getTaskQueueAdapter() {
    return context.getTaskQueueAdapter();
  }

  @Override
  public int getRetryMinutes() {
    return retryMinutes;
  }

  @Override
  public void setRetryMinutes(int retryMinutes) {
    this.retryMinutes = retryMinutes;
  }

  @Override
  public boolean isPersistEnabled() {
    return persistEnabled;
  }

  @Override
  public void setPersistEnabled(boolean persistEnabled) {
    this.persistEnabled = persistEnabled;
  }

}
