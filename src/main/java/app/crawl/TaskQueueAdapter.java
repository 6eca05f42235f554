/*
 * Turns crawl tasks into App Engine tasks. The shorter addTask overloads pass null data and type
 * to the three-argument one, which finds the queue by the task's queue name, sets URL, method,
 * headers and optional payload, then enqueues. The class also holds a QueueContext and a map of
 * cache entries read from a queue XML stream.
 */
package app.crawl;

import com.google.appengine.api.taskqueue.Queue;
import com.google.appengine.api.taskqueue.QueueFactory;
import com.google.appengine.api.taskqueue.TaskOptions;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class TaskQueueAdapter extends BaseTaskQueue implements CacheRegion {

  private QueueContext context;
  private Map<String, CacheEntry> entries;

  public TaskQueueAdapter(AppContext appContext, InputStream queueXml) {
    context = appContext.getQueueContext();
    // Entries are read from the XML stream when one is given, and otherwise start as an empty map.
    if(entries == null) {
      if(queueXml != null) {
        this.entries = this.loadEntries(queueXml);
      } else {
        this.entries = new HashMap<String, CacheEntry>();
      }
    }
  }

  @Override
  public QueueContext getTaskQueue() {
    return context;
  }

  @Override
  public void setTaskQueue(QueueContext q) {
    context = q;
  }

  private TaskOptions.Method toTaskMethod(HttpMethodKind kind) {
    TaskOptions.Method method = null;
    // GET and PULL map directly, and any other kind, null included, becomes POST.
    if(HttpMethodKind.GET.equals(kind)) {
      method = TaskOptions.Method.GET;
    } else if(HttpMethodKind.PULL.equals(kind)) {
      method = TaskOptions.Method.PULL;
    } else {
      method = TaskOptions.Method.POST;
    }
    return method;
  }

  @Override
  public void addTask(CrawlTask task) {
    this.addTask(task, null, null);
  }

  @Override
  public void addTask(CrawlTask task, byte[] data) {
    this.addTask(task, data, null);
  }

  @Override
  public void addTask(CrawlTask task, byte[] data, String type) {
    Queue queue = QueueFactory.getQueue(task.getQueueName());
    TaskOptions builder = TaskOptions.Builder.withUrl(task.getUrl()).method(this.toTaskMethod(task.getMethodKind()));
    if(task.getHeaders() != null) {
      builder.headers(task.getHeaders());
    }
    // A payload is attached only when data is present: with a type it uses that content type, and
    // otherwise the single-argument overload.
    if(data != null) {
      if(type != null) {
        builder.payload(data, type);
      } else {
        builder.payload(data);
      }
    }
    queue.add(builder);
  }

  @Override
  public Map<String, CacheEntry> getQueueEntries(){
    return this.entries;
  }

  @Override
  public void purgeQueue(CrawlTask task) {
    // Purging drops every pending task in the named queue, and only the task's queue name is used.
    Queue queue = QueueFactory.getQueue(task.getQueueName());
    queue.purge();

  }

  @Override
  public void resetTasks() {

  }

  @Override
  public void scheduleCrawl(String queueName, String crawlName,
      Integer priority, Integer interval, Integer retryNum,
      Integer interval2, Integer attempts) {

  }

}
