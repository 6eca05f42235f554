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
    public String buildSelectQuery(Long selectFilter) {
        String tableName = getTableName();
        return "select from " + tableName;
    }

    @Override
    public String buildBatchQuery(Long[] selectFilter) {
        return null;
    }

    @Override
    public void applyConfigFilter(ExportBuffer exportBuffer, Long[] selectFilter,
                             Map<String, Integer> loadedCaches, boolean forceload) {
        if (!forceload) {
            loadedCaches.remove(tableClassName);
        } else {
            exportRows(exportBuffer, null, loadedCaches);
        }
    }

    @Override
    public void loadConfigs(String importSql, Long selectFilter,
                              Map<String, Map<Long, Long>> appRecordIds) {
        List importRecords = parseRecords(importSql);
        if (importRecords == null || importRecords.isEmpty()) return;
        String selectSql = buildSelectQuery(null);
        if (appContext.getDataSession() == null) return;
        DataSession dataSession = appContext.getDataSession();
        for (Crawler_CrawlBotTable item : (List<Crawler_CrawlBotTable>) importRecords) {
            String where = " where rate==" + item.getRate()
                    + " && url==urlParam parameters String urlParam";
            // skip bots that already exist with the same rate and url
            List isRecords = dataSession.query(selectSql + where, item.getUrl());
            if (isRecords != null && !isRecords.isEmpty()) continue;
            item.setCreateDate(new Date());
            item.setUpdateDate(item.getCreateDate());
            dataSession.save(item);
        }
        appContext.getSystemConfig().flushCaches();
        appContext.getSystemConfig().init();
    }
}
