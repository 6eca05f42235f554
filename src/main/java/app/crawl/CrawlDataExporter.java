/*
 * Turns stored crawl data rows into a JSON array with one object per row, holding "id" followed by
 * the row's columns. Each row's data is parsed as a list of name/value beans. When the rule
 * version has a "json" field map, only mapped names are kept and they are renamed; otherwise the
 * bean names are used as they are.
 */
package app.crawl;

import com.evsaro.crawler.bean.DataBean;
import com.evsaro.crawler.model.Crawler_CrawlDataTable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CrawlDataExporter implements ContentExporter {
    
    private AppContext context;
    
    public CrawlDataExporter(AppContext context) {
        this.context = context;
    }
    
    @Override
    public String exportRows(List<Crawler_CrawlDataTable> data, Long ruleVerId) {
        JsonUtil<List<DataBean>> reader = new JsonUtil<List<DataBean>>() {};
        Map<String, String> columnMapping = context.getServices().getCdlcSettings().getFieldMap(ruleVerId, "json");
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (Crawler_CrawlDataTable row : data) {
            List<DataBean> content = reader.fromJson(row.getData().getValue());
            // Rows whose data parses to null or to an empty list are left out, so the output can
            // hold fewer objects than there are input rows.
            if (content == null || content.isEmpty()) continue;
            // The LinkedHashMap keeps "id" first and the columns in bean order; a later bean with
            // the same column name replaces the earlier value.
            Map<String, Object> line = new LinkedHashMap<String, Object>();
            line.put("id", row.getId().toString());
            for (DataBean cell : content) {
                String columnName = "";
                if (columnMapping == null || columnMapping.isEmpty()) {
                    columnName = cell.getName();
                }
                else {
                    // only mapped columns are exported
                    if (!columnMapping.containsKey(cell.getName())) continue;
                    columnName = columnMapping.get(cell.getName());
                }
                line.put(columnName, cell.getValue());
            }
            result.add(line);
        }
        return JsonUtil.toJson(result);
    }

    @Override
    public String getContentType() {
        return "application/json;charset=utf-8";
    }
}
