/*
 * Moves crawl bot records between the config table and export or import data. On export the table
 * is either dropped from the tables map or has its rows written. On import, each parsed record is
 * saved unless a row with the same rate and url already exists. After that the system config
 * caches are flushed and init is called again.
 */
package app.crawl;

import com.evsaro.crawler.model.Crawler_CrawlBotTable;

import java.util.Date;
import java.util.List;
import java.util.Map;

public final class CrawlBotTask
        extends SystemConfigBase
        implements ConfigTableHandler {
    public static final String tableClassName = Crawler_CrawlBotTable.class.getName();

    @Override
    public String getTableName() {
        return tableClassName;
    }

    @Override
    public String buildSelectQuery(Long id) {
        String tableName = getTableName();
        return "select from " + tableName;
    }

    @Override
    public String buildBatchQuery(Long[] ids) {
        return null;
    }

    @Override
    public void exportTable(ExportBuffer exportBuffer, Long[] ids,
                             Map<String, Integer> tables, boolean exported) {
        // A table that is not exported loses its entry in the tables map; otherwise exportRows is
        // called with null in place of the given ids.
        if (!exported) {
            tables.remove(tableClassName);
        } else {
            exportRows(exportBuffer, null, tables);
        }
    }

    @Override
    public void importTable(String xml, Long id,
                              Map<String, Map<Long, Long>> newIds) {
        List importRecords = parseRecords(xml);
        if (importRecords == null || importRecords.isEmpty()) return;
        String selectSql = buildSelectQuery(null);
        // With no data session, nothing is saved and the config is not reloaded.
        if (appContext.getDataSession() == null) return;
        DataSession dataSession = appContext.getDataSession();
        for (Crawler_CrawlBotTable item : (List<Crawler_CrawlBotTable>) importRecords) {
            // The rate is joined into the query text, while the url is bound as urlParam; for rate
            // 5 the text ends "where rate==5 && url==urlParam parameters String urlParam".
            String where = " where rate==" + item.getRate()
                    + " && url==urlParam parameters String urlParam";
            // skip bots that already exist with the same rate and url
            List existing = dataSession.query(selectSql + where, item.getUrl());
            if (existing != null && !existing.isEmpty()) continue;
            // The update date is set to the same Date object as the create date.
            item.setCreateDate(new Date());
            item.setUpdateDate(item.getCreateDate());
            dataSession.save(item);
        }
        // This runs whenever at least one record was parsed and a session exists, even if every
        // record was skipped as a duplicate.
        appContext.getSystemConfig().flushCaches();
        appContext.getSystemConfig().init();
    }
}
