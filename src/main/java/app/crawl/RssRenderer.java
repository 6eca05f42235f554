/*
 * Renders a site's crawled records as an RSS XML string. Each record's JSON data is decoded into
 * named values, and those values are mapped onto item template fields through the site's "rss"
 * field map. The filled item templates are joined and placed into the channel template along with
 * the site's name, url and description. Both templates are loaded on the first use and read from
 * the shared template cache after that.
 */
package app.crawl;

import com.evsaro.crawler.bean.DataBean;
import com.evsaro.crawler.model.Crawler_CrawlDataTable;
import com.evsaro.crawler.model.Crawler_SiteTable;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RssRenderer
        implements ContentExporter {
    private AppContext context;

    public RssRenderer(AppContext appContext) {
        this.context = appContext;
    }

    @Override
    public String exportRows(List<Crawler_CrawlDataTable> records, Long siteId) {
        // The empty anonymous subclass keeps List<DataBean> as a type argument of its class at run
        // time.
        JsonUtil outer = new JsonUtil<List<DataBean>>() {
        };
        Map fieldMap = this.context.getServices().getCdlcSettings().getFieldMap(siteId, "rss");
        if (fieldMap.isEmpty()) {
            // no map for the site: the item template's fields take the data fields of the same name
            fieldMap = new HashMap<String, String>();
            for (String field : new String[] { "title", "link", "description", "pubDate" }) {
                fieldMap.put(field, field);
            }
        }
        String tplName = "/com/evsaro/crawler/resources/tpl/DataRssItem.tpl";
        String tpl;
        // On a cache miss the template is loaded and stored in the cache, so later calls skip the
        // load.
        if (this.context.getStores().getTemplateCache().count(tplName) > 0) {
            tpl = this.context.getStores().getTemplateCache().get(tplName);
        } else {
            tpl = TemplateLoader.load(tplName);
            this.context.getStores().getTemplateCache().put(tplName, tpl);
        }
        Collection values = fieldMap.values();
        Collection keys = fieldMap.keySet();
        StringBuffer items = new StringBuffer();
        for (Crawler_CrawlDataTable record : records) {
            // A record whose data decodes to null or to an empty list adds no item.
            List dataBeans = (List) outer.fromJson(record.getData().getValue());
            if (dataBeans == null || dataBeans.isEmpty()) continue;
            Map item = new HashMap<String, String>();
            for (DataBean dataBean : (List<DataBean>) dataBeans) {
                // Beans whose name no template field maps to are skipped. Every key mapped to the
                // name is set, so with title→headline and description→headline, one bean named
                // headline fills both fields. A later bean with the same name overwrites an
                // earlier value.
                if (!values.contains(dataBean.getName())) continue;
                for (String key : (Collection<String>) keys) {
                    if (!dataBean.getName().equals(fieldMap.get(key))) continue;
                    item.put(key, dataBean.getValue());
                }
            }
            items.append(TemplateUtil.fillTemplate(item, tpl));
            // Items are separated by CRLF.
            items.append("\r\n");
        }
        tplName = "/com/evsaro/crawler/resources/tpl/DataRss.tpl";
        if (this.context.getStores().getTemplateCache().count(tplName) > 0) {
            tpl = this.context.getStores().getTemplateCache().get(tplName);
        } else {
            tpl = TemplateLoader.load(tplName);
            this.context.getStores().getTemplateCache().put(tplName, tpl);
        }
        // The site is looked up by id to fill the channel fields; RSS_DATE is the current time in
        // Date.toString format.
        Crawler_SiteTable crawlerSiteTable = this.context.getSiteDao().findById(siteId);
        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("RSS_TITLE", crawlerSiteTable.getName());
        fields.put("RSS_LINK", crawlerSiteTable.getUrl());
        fields.put("RSS_DESC", crawlerSiteTable.getDesc());
        fields.put("RSS_ITEM", items.toString());
        fields.put("RSS_DATE", new Date().toString());
        return TemplateUtil.fillTemplate(fields, tpl);
    }

    @Override
    public String getContentType() {
        return "text/xml";
    }
}
