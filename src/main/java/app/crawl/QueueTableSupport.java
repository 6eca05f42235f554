/*
 * Exports and imports crawler queue definitions as a system configuration table. Import saves only
 * queues whose name is not stored yet and stamps both of their dates with one instant. It then
 * flushes and reinitializes the system configuration so that the new queues are loaded.
 */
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
    public String buildSelectQuery(Long id) {
        // The id is ignored: the query always selects the whole table, and importTable appends a
        // name filter to it.
        return "select from " + getTableName();
    }

    @Override
    public String buildBatchQuery(Long[] ids) {
        return null;
    }

    @Override
    public void exportTable(ExportBuffer buf, Long[] ids, Map<String, Integer> tables, boolean exported) {
        // When exported is false, the table's entry is removed from the tables map and no rows are
        // written.
        if (exported) {
            exportRows(buf, null, tables);
        } else {
            tables.remove(TABLE_NAME);
        }
    }

    @Override
    public void importTable(String xml, Long id, Map<String, Map<Long, Long>> newIds) {
        List list = parseRecords(xml);
        if ((list == null) || (list.isEmpty())) {
            return;
        }
        if (!appContext.isAvailable()) return;
        String query = buildSelectQuery(null);
        if (appContext.getDataSession() == null) return;
        DataSession dataSession = appContext.getDataSession();
        // only queues that are not stored yet get saved
        for (Crawler_QueueTable table : (List<Crawler_QueueTable>) list) {
            List existing = dataSession.query(query + " where name==nameParam parameters String nameParam", table.getName());
            if ((existing != null) && (!existing.isEmpty()))
                continue;
            // Both dates come from one Date, so a newly saved queue's update date equals its
            // create date.
            table.setCreateDate(new Date());
            table.setUpdateDate(table.getCreateDate());
            dataSession.save(table);
        }
        appContext.getSystemConfig().flushCaches();
        appContext.getSystemConfig().init();
    }
}
