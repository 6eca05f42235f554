/*
 * Keeps ScheduleItem objects in a shared cache under keys built from each item's id, and writes
 * them back through the cache's replace call, passing the entry read just before. putBySync merges
 * status and progress into the cached item and retries the replace while the host reports itself
 * available. tryLock and tryUnlock flip the item's locked flag with a single replace attempt and
 * report whether it succeeded. Each replace is given a change listener that writes the new value
 * with put. The plain put, get, isCached and remove calls go straight to the cache with the built
 * key.
 */
package app.crawl;

/**
 * 保存 ScheduleItem 的同步缓存，并提供基于缓存的加锁与解锁
 */
public final class ScheduleCacheService extends AbstractCacheService {
    
    /**
     * Read only by isHostAvailable, which decides whether putBySync keeps retrying.
     */
    private AppContext host;
    
    public ScheduleCacheService(AppContext host) {
        super(host.getCacheService());
        this.host = host;
    }

    /** 同步缓存 */
    public void putBySync(final ScheduleItem inboundScheduleItem) {
        String scheduleKey = buildKey(inboundScheduleItem.getId());
        boolean isSuccess = true;
        final CacheService cache = getCache();
        // The loop repeats only after a failed replace, and only while the host is available; when
        // no entry exists, isSuccess stays true and the first put ends it.
        do {
            // Entry and value are read again on every pass, so a retry works on what the cache
            // currently holds rather than on the failed attempt's copy.
            CacheEntry2 innerItemEntry = cache.getEntry(scheduleKey);
            ScheduleItem innerScheduleItem = (ScheduleItem)cache.get(scheduleKey);
            
            if(innerScheduleItem == null) {
                innerScheduleItem = inboundScheduleItem;
            } else {
                // Only status and progress are copied, so other fields of the cached item, such as
                // its locked flag, are kept.
                innerScheduleItem.setStatus(inboundScheduleItem.getStatus());
                innerScheduleItem.setProgress(inboundScheduleItem.getProgress());
            }
            
            if(innerItemEntry == null) {
                cache.put(scheduleKey, innerScheduleItem);
            } else {
                innerItemEntry.setChangeListener(new CacheEntry2.ChangeListener(){

                    @Override
                    public void onChange(String key, Object value) {
                        cache.put(key, value);
                    }
                });
                // A false result here is the only thing that sends the loop round again.
                isSuccess = cache.replace(scheduleKey, innerItemEntry, innerScheduleItem);
            }
            
            if(isSuccess) {
                break;
            }
        } while(isHostAvailable());
        //若同步数据失败
        if(!isSuccess) {
            // Reached only when the last replace failed and the host had stopped reporting itself
            // available.
            AppLogger.error("Concurrent modification exception in ScheduleCacheService.putBySync(ScheduleBean scheduleBean)");
        }
    }
    /**
     * 加锁
     * @param inboundScheduleItem
     * @return 加锁成功返回true
     */
    public boolean tryLock(final ScheduleItem inboundScheduleItem) {
        String scheduleKey = buildKey(inboundScheduleItem.getId());
        final CacheService cache = getCache();
        CacheEntry2 innerItemEntry = cache.getEntry(scheduleKey);
        
        // No entry means the item was never stored, so locking fails instead of creating one; the
        // item must be put first.
        if(innerItemEntry == null) {
            AppLogger.error("Sync cache exception.");
            return false;
        } else {
            ScheduleItem innerScheduleItem = (ScheduleItem)cache.get(scheduleKey);
            if(innerScheduleItem == null) {
                innerScheduleItem = inboundScheduleItem;
            }
            // An item that is already locked returns false without writing anything.
            if(!innerScheduleItem.isLocked()) {
                innerScheduleItem.setLocked(true);
                innerItemEntry.setChangeListener(new CacheEntry2.ChangeListener(){

                    @Override
                    public void onChange(String key, Object value) {
                        cache.put(key, value);
                    }
                });
                // Single attempt: a failed replace returns false and the caller must retry.
                boolean isSuccess = cache.replace(scheduleKey, innerItemEntry, innerScheduleItem);
                if(isSuccess) {
                    return true;
                }
            } 
            return false;
        }
    }
    /**
     * 解锁
     * @param inboundScheduleItem
     * @return 解锁成功返回true
     */
    public boolean tryUnlock(final ScheduleItem inboundScheduleItem) {
        String scheduleKey = buildKey(inboundScheduleItem.getId());
        final CacheService cache = getCache();
        CacheEntry2 innerItemEntry = cache.getEntry(scheduleKey);
        
        if(innerItemEntry == null) {
            AppLogger.error("Sync cache exception.");
            return false;
        } else {
            ScheduleItem innerScheduleItem = (ScheduleItem)cache.get(scheduleKey);
            if(innerScheduleItem == null) {
                innerScheduleItem = inboundScheduleItem;
            }
            // Unlocking an item that is not locked returns false without writing.
            if(innerScheduleItem.isLocked()) {
                innerScheduleItem.setLocked(false);
                innerItemEntry.setChangeListener(new CacheEntry2.ChangeListener(){

                    @Override
                    public void onChange(String key, Object value) {
                        cache.put(key, value);
                    }
                });
                boolean isSuccess = cache.replace(scheduleKey, innerItemEntry, innerScheduleItem);
                if(isSuccess) {
                    return true;
                }
            } 
            return false;
        }
    }
    
    public void put(ScheduleItem inboundScheduleItem) {
        String scheduleKey = buildKey(inboundScheduleItem.getId());
        getCache().put(scheduleKey, inboundScheduleItem);
    }
    
    public ScheduleItem get(Long scheduleId) {
        String scheduleKey = buildKey(scheduleId);
        return (ScheduleItem)getCache().get(scheduleKey);
    }
    
    public boolean isCached(Long scheduleId) {
        String scheduleKey = buildKey(scheduleId);
        // True when the count for the key is above zero.
        return getCache().count(scheduleKey) > 0;
    }
    
    public boolean remove(Long scheduleId) {
        String scheduleKey = buildKey(scheduleId);
        return getCache().remove(scheduleKey);
    }
    
    @Override
    public String getServiceName() {
        // The service name is the name of the enum constant.
        return ServiceType.SC.name();
    }
    
    public boolean isHostAvailable() {
        return host.isAvailable();
    }
}
