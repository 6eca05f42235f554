/*
 * Keeps integer counters in a cache backend taken from the context's cache service, with one table
 * per counter name built by buildKey. Inside that table, an entry is keyed by the name alone, or
 * by the name, an underscore and the sub-key when a sub-key is given. hasCounter, setCounter and
 * getCounter all build the key this way, so they stay consistent.
 */
package app.crawl;

public final class CounterStore extends AbstractCacheService implements CounterBackend {

  public CounterStore(AppContext context) {
    super(context.getCacheService());
  }

  private void storeEntry(String key, String name, CounterEntry counter) {
    BackingBackend backend = this.getBackend();
    String realTableName = buildKey(key);
    backend.put(realTableName, name, counter);
  }

  private CounterEntry loadEntry(String tableKey, String name) {
    BackingBackend backend = this.getBackend();
    String realTableName = buildKey(tableKey);
    Object result = backend.get(realTableName, name);
    // Throws ClassCastException if the backend holds something other than a CounterEntry under
    // this key.
    return (CounterEntry) result;
  }

  @Override
  public boolean hasCounter(String name, String subKey) {
    BackingBackend backend = this.getBackend();
    String realKey = name;
    if(subKey != null) {
      realKey = name + "_" + subKey;
    }
    String realTableName = buildKey(name);
    return backend.contains(realTableName, realKey);
  }

  @Override
  public void setCounter(String name, String subKey, int value) {
    CounterEntry next = new CounterEntry();
    next.setCount(value);
    next.setType(name);
    next.setRemark(subKey);
    String realKey = name;
    // Example: name "visits" with subKey "home" is stored as "visits_home" in table
    // buildKey("visits"), while a null subKey stores it as "visits".
    if(subKey != null) {
      realKey = name + "_" + subKey;
    }
    this.storeEntry(name, realKey, next);
  }

  @Override
  public Integer getCounter(String name, String subKey) {
    String realKey = name;
    if(subKey != null) {
      realKey = name + "_" + subKey;
    }
    CounterEntry counter = this.loadEntry(name, realKey);
    // An absent entry yields null rather than zero.
    return counter == null ? null : counter.getCount();
  }

  @Override
  public String getServiceName() {
    return ServiceType.STAC.name();
  }
}
