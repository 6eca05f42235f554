/*
 * Builds a JSON error report of a crawl URL and always logs it as a warning. It then POSTs the
 * report to the deploy's URL when there is one; a failed POST is only logged.
 */
package app.crawl;

import com.evsaro.crawler.bean.DataBean;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * A component of the ServiceRegistry: reports crawl errors, logged and posted to the deploy's URL.
 */
public class ErrorReporter2 {

	private final AppContext context;

	public ErrorReporter2(AppContext context) {
		this.context = context;
	}

	public void report(ErrorReportBuilder builder, AppContext app, Long urlId, String url, List<DataBean> data,
			DeployInfo deploy, String callback) {
		String report = builder.build(urlId, url, data);
		AppLogger.warn("Error report of " + url + ": " + report);
		// Without a deploy, or a deploy with no URL, the report goes only to the log.
		if (deploy == null || deploy.getDeployUrl() == null) {
			return;
		}
		HttpRequest request = new HttpRequest(ClientFactory.getProxy());
		request.setUrl(deploy.getDeployUrl());
		request.setHeaders(Collections.singletonMap("Content-Type", "application/json; charset=UTF-8"));
		request.setBody(report);
		request.setConnectTimeout(context.getFetchTimeout());
		request.setReadTimeout(context.getFetchTimeout());
		try {
			// The response is not examined, so any status counts as sent; only an IOException is
			// logged.
			context.getHttpExecutor().post(request);
		} catch (IOException e) {
			ErrorLogger.error("Error report of " + url + " not sent to " + deploy.getDeployUrl(), e);
		}
	}
}
