/*
 * Serves the crawler queue operations by passing list, lookup, insert, update and delete to the
 * queue DAO taken from the AppContext. The status export joins two sources. Stored queue rows are
 * overlaid with live num and sec counters from the task queue adapter, matched by queue name.
 * Rate-limited runtime entries are turned into extra rows. Both groups are sorted by one order and
 * returned as one JSON array, with the stored rows first.
 */
package app.crawl;

import com.evsaro.crawler.model.Crawler_QueueTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CrawlerQueueService implements CrawlerQueueFacade {

    private AppContext context;

    public CrawlerQueueService(AppContext context) {
        this.context = context;
    }


    @Override
    public boolean isQueueEmpty() {
        return context.getQueueDao().isEmpty();
    }

    @Override
    public boolean hasQueue(String queueName) {
        return context.getQueueDao().exists(queueName);
    }

    @Override
    public String exportQueueStatus() {

        // 取得抓取任务运行队列信息
        Map<String, CacheEntry> map = context.getTaskQueueAdapter().getQueueEntries();
        List<Crawler_QueueTable> crawlerQueues =
                context.getQueueDao().listQueues();
        // A null list from the DAO becomes an empty one, so the merge loop, the sort and addAll
        // below still run.
        if (null == crawlerQueues)
            crawlerQueues = new ArrayList<Crawler_QueueTable>();

        CacheEntry entry;
        for (Crawler_QueueTable table : crawlerQueues) {
            // A row with no live entry of the same name keeps its stored num and sec.
            entry = map.get(table.getName());
            if (entry != null) {
                table.setNum(entry.getNum());
                table.setSec(entry.getSec());
            }
        }

        // 队列排序: 按 sec 由大到小, sec 相同时按 num 由小到大
        class QueueOrderComparator implements Comparator<Crawler_QueueTable> {
            @Override
            public int compare(Crawler_QueueTable o1, Crawler_QueueTable o2) {
                return compareTables(o1, o2);
            }

            /**
             * For rows (sec 5, num 7), (sec 3, num 1) and (sec 5, num 2), the sorted order is
             * (5,2), (5,7), (3,1).
             */
            public int compareTables(Crawler_QueueTable o1, Crawler_QueueTable o2) {
                if (o1.getSec() < o2.getSec()) {
                    return 1;
                } else if (o1.getSec() == o2.getSec()) {
                    if (o1.getNum() < o2.getNum())
                        return -1;
                    else if (o1.getNum() == o2.getNum())
                        return 0;
                    else
                        return 1;
                } else {
                    return -1;
                }
            }
        }
        Collections.sort(crawlerQueues, new QueueOrderComparator());

        // 取得抓取间隔运行队列列表,并排序
        List<Crawler_QueueTable> limits = new ArrayList<Crawler_QueueTable>();
        for (CacheEntry e : map.values()) {
            // These rows come only from the live map, so they need not exist in the DAO.
            if (e.isRateLimited() && !e.isPaused() && !e.isQueued()
                    && !"DEFAULT".equals(e.getName())) {
                Crawler_QueueTable table = new Crawler_QueueTable();
                table.setName(e.getName());
                // The rate must be count/unit with an integer count: "10/s" gives rate 10 and unit
                // "s". A rate without a slash, or with a non-integer count, throws here.
                String times[] = e.getRate().split("/");
                table.setRate(Integer.valueOf(times[0]));
                table.setRateUnit(times[1]);
                table.setMaxConcurrent(e.getMaxConcurrent());
                table.setNum(e.getNum());
                table.setSec(e.getSec());
                limits.add(table);
            }
        }
        Collections.sort(limits, new QueueOrderComparator());
        // The limit rows go after the sorted stored rows, so each group is ordered only within
        // itself.
        crawlerQueues.addAll(limits);
        GsonBuilderHelper gBuilderHelper = new GsonBuilderHelper();
        // Date fields are written in the system config's date format.
        gBuilderHelper.registerTypeAdapter(Date.class,
                new DateAdapter(context.getSystemConfig().getDateFormat()));
        gBuilderHelper.create();
        return JsonUtil.toJson(crawlerQueues, gBuilderHelper);
    }

    @Override
    public boolean removeQueue(Long pkey) {
        return context.getQueueDao().delete(pkey);
    }

    @Override
    public Long addQueue(QueueRequest queue) {

        // A null id leaves the key to the DAO, and the Long that insert returns is passed straight
        // back.
        Crawler_QueueTable queueTable = new Crawler_QueueTable(null,
                queue.getName(), queue.getRate(), queue
                .getRateUnit(), queue.getMaxConcurrent(), queue
                .getRemark());
        return context.getQueueDao().insert(
                queueTable);
    }

    @Override
    public boolean updateQueue(QueueRequest queue) {
        // Same fields as addQueue, but the request id is carried so the DAO update can match the
        // existing row.
        Crawler_QueueTable queueTable = new Crawler_QueueTable(queue
                .getId(), queue.getName(), queue
                .getRate(),
                queue.getRateUnit(), queue.getMaxConcurrent(), queue
                .getRemark());
        return context.getQueueDao().update(queueTable);
    }

}
