package app.crawl;

import java.util.List;

public class PageStore implements QueueTaskService {

  private int revision;

  private int pageSize = 15;

  private boolean dirty = false;

  private AppContext delegate;

  public PageStore(ServiceContext serviceContext) {
    this.delegate = (AppContext) serviceContext;
  }

  @Override
  public void saveLogs(String namespace, String key, List<QueueTask> logs) {
    AppLogger.info("save not implements.");
  }

  @Override
  public void saveLog(String namespace, String key, QueueTask log) {
    AppLogger.info("save not implements.");
  }

  @Override
  public List<QueueTask> loadLogs(String namespace, int session) {
    return null;
  }

  @Override
  public boolean hasLogs(String namespace) {
    return false;
  }

  @Override
  public Integer getLimit() {
    return revision;
  }

  @Override
  public void setLimit(Integer limit) {
    this.revision = limit;
  }

  @Override
  public boolean isActive(String key, Long target) {
    return false;
  }

  @Override
  public boolean isLocked(String key, Long target) {
    return false;
  }

  @Override
  public int countLogs(String key, Long target) {
    return 1;
  }

  @Override
  public void deleteLogs(Long target) {
  }

  @Override
  public CacheRegion getSessionStore() {
    return delegate.getTaskQueueAdapter();
  }

  @Override
  public int getRetryCount() {
    return pageSize;
  }

  @Override
  public void setRetryCount(int retryCount) {
    this.pageSize = retryCount;
  }

  @Override
  public boolean isRunning() {
    return dirty;
  }

  @Override
  public void setRunning(boolean running) {
    this.dirty = running;
  }

}
