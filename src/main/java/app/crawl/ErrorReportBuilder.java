package app.crawl;

import com.evsaro.crawler.bean.DataBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes an error report of a crawl URL as JSON: urlId, url and the data.
 */
public class ErrorReportBuilder {

	public String build(Long urlId, String url, List<DataBean> data) {
		Map<String, Object> report = new LinkedHashMap<String, Object>();
		report.put("urlId", urlId);
		report.put("url", url);
		report.put("data", data);
		return JsonUtil.toJson(report);
	}
}
