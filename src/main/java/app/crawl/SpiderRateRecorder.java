package app.crawl;

import com.evsaro.crawler.model.Crawler_SpiderRateTable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public final class SpiderRateRecorder implements SpiderRateTracker {
  private AppContext context;
  
  public SpiderRateRecorder(AppContext context) {
    this.context = context;
  }
  
  
  /**
   * Stores today's dequeued-URL count, with a missing count stored as 0. The sample is keyed by
   * the start of the day and also appended to the response cache. Always returns true.
   */
  @Override
  public boolean collectRateSample() {
    long timestamp = System.currentTimeMillis();
    
    // Retrieve current count from cache
    TimeZone timeZone = this.context.getSystemConfig().getTimeZone();
    // The day string and the day key both use the configured time zone, so they name the same day.
    String today = DateFormats.format(new java.util.Date(), "yyyy-MM-dd", timeZone);
    Integer count = context.getStatisticService().getCount(EntityType.DAY_URL_QUEUE_OUT.name(), today);
    if (count == null) {
      count = Integer.valueOf(0);
    }
    
    // Day key for the current time (in milliseconds since epoch)
    long day = startOfDayMillis();
    
    // Record sample to datastore
    Crawler_SpiderRateTable rate = new Crawler_SpiderRateTable();
    rate.setCount(count);
    rate.setTimestamp(timestamp);
    rate.setDay(day);
    this.context.getDataSession().save(rate);
    
    // Update response cache for rateHistory
    context.getServices().getResponseCache().addRateSample(day, timestamp, count.intValue());
    
    return true;
  }
  
  
  /**
   * Keeps the newest 10080 samples and deletes at most 10 batches of 500, so up to 5000 rows per
   * call. The offset stays fixed because each deletion moves older rows into the same window.
   */
  @Override
  public boolean trimOldRecords() {
    String findQuery = "select from " + Crawler_SpiderRateTable.class.getName() + " order by timestamp desc";
    
    DataSession session = this.context.getDataSession();
    
    // Remove records past the newest ones, 500 per batch
    int offset = 10080;
    int rangeWindow = 500;
    
    int iterations = 10;
    for(int i = 0; i < iterations; i++){
      session.deleteRange(findQuery, offset, offset + rangeWindow);
    }
    
    return true;
  }
  
  
  /**
   * Returns null, not an empty list, when there are no samples for today.
   */
  @Override
  public List<Long[]> loadDailyRates() {
    // Day key for the current time (in milliseconds since epoch)
    long dailyTimestamp = startOfDayMillis();
    
    // Find rate records with the current day key
    String findQuery = "select from " + Crawler_SpiderRateTable.class.getName() + " where day==" + dailyTimestamp + " order by timestamp desc";
    // At most 720 of today's samples are loaded, newest first.
    List<Crawler_SpiderRateTable> allResults = context.getDataSession().queryRange(findQuery, 0, 720);
    
    // If no records were found, return
    if(allResults == null || allResults.isEmpty())
      return null;
    
    // Store items in a collection
    List<Long[]> rates = new ArrayList<Long[]>();
    
    for (Crawler_SpiderRateTable thisRate : allResults) {
      Long[] item = new Long[2];
      item[0] = thisRate.getTimestamp();
      item[1] = Long.valueOf(thisRate.getCount().longValue());
      rates.add(item);
    }
    
    return rates;
  }
  
  
  /**
   * On a cache miss, today's samples are loaded, reversed to oldest first and cached. If there are
   * none, a sample is taken so the cache holds at least one entry, and the cache is read again.
   */
  @Override
  public synchronized List<Long[]> getRateHistory() {
    ResponseCache responseCache = context.getServices().getResponseCache();
    List<Long[]> rates = responseCache.getCachedRates();
    
    if(rates == null){
      rates = this.loadDailyRates();
      
      // Reverse item order and cache the rates
      if(rates != null){
        Collections.reverse(rates);
        responseCache.setCachedRates(startOfDayMillis(), rates);
      }
    }
    
    if(rates == null){
      collectRateSample();
      
      // Get data from cache
      rates = responseCache.getCachedRates();
    }
    
    return rates;
  }
  
  
  
  /**
   * Returns midnight of the current day in the configured time zone, not in the JVM default zone.
   */
  private long startOfDayMillis() {
    Calendar cal = Calendar.getInstance(this.context.getSystemConfig().getTimeZone());
    cal.setTime(new Date());
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    return cal.getTimeInMillis();
  }
}
