package app.crawl;

import com.evsaro.crawler.model.Crawler_QueueTable;

import java.util.Date;
import java.util.List;
import java.util.Map;

public final class QueueTableSupport extends SystemConfigBase implements ConfigTableHandler {

    public static final String TABLE_NAME = Crawler_QueueTable.class.getName();

    public QueueTableSupport() {
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String buildSelectQuery(Long userId) {
        return "select from " + getTableName();
    }

    @Override
    public String buildBatchQuery(Long[] ids) {
        return null;
    }

    @Override
    public void applyConfigFilter(ExportBuffer buf, Long[] ids, Map<String, Integer> map, boolean syncTables) {
        if (syncTables) {
            exportRows(buf, null, map);
        } else {
            map.remove(TABLE_NAME);
        }
    }

    @Override
    public void loadConfigs(String queueName, Long userId, Map<String, Map<Long, Long>> map) {
        List list = parseRecords(queueName);
        if ((list == null) || (list.isEmpty())) {
            return;
        }
        if (!appContext.isAvailable()) return;
        String query = buildSelectQuery(null);
        if (appContext.getDataSession() == null) return;
        DataSession pm = appContext.getDataSession();
        // only queues that are not stored yet get saved
        for (Crawler_QueueTable table : (List<Crawler_QueueTable>) list) {
            List l = pm.query(query + " where name==nameParam parameters String nameParam", table.getName());
            if ((l != null) && (!l.isEmpty()))
                continue;
            table.setCreateDate(new Date());
            table.setUpdateDate(table.getCreateDate());
            pm.save(table);
        }
        appContext.getSystemConfig().flushCaches();
        appContext.getSystemConfig().init();
    }
}
