package app.crawl;

import com.evsaro.crawler.model.Crawler_CrawlDataTable;
import com.evsaro.crawler.model.Crawler_DeployTable;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Runs DEPOLY and DEPOLY_SCHEDULE events (for the site "siteId", else for every site) and delivers
 * newly saved data: each ACTIVE deploy receives, as the exporter's JSON, the data rows
 * of its site after the last one it received, through its plugin or POSTed to its URL. A delivery
 * that fails keeps the deploy's last row, so those rows go again.
 */
public class DataDeployTask extends BaseTask {

	private final AppContext context;

	private final CrawlDataExporter exporter;

	public DataDeployTask(AppContext context) {
		this.context = context;
		this.exporter = new CrawlDataExporter(context);
	}

	@Override
	public void execute(CrawlEvent event) {
		String siteId = event.getParams().get("siteId");
		// With no siteId every site is delivered; a non-numeric siteId throws
		// NumberFormatException.
		deliver(siteId == null ? null : Long.valueOf(siteId));
	}

	/**
	 * Delivers to each ACTIVE deploy of the site (of every site when null) the rows it has not received.
	 */
	public synchronized void deliver(Long siteId) {
		for (Crawler_DeployTable deploy : context.getDeployTableRepository().findByStatus(siteId,
				SiteStatus.ACTIVE.name(), null)) {
			// A deploy with neither a plugin nor a URL is skipped, and its position stays where it
			// is.
			if (deploy.getDeployPluginId() == null && StringUtils.isEmpty(deploy.getDeployUrl())) {
				continue;
			}
			List<Crawler_CrawlDataTable> rows = nextRows(deploy);
			// Goes page by page until the rows run out or a send fails. A failure stops only this
			// deploy, and the next run starts again from the same row.
			while (!rows.isEmpty() && send(deploy, rows)) {
				// Rows come ordered by id ascending, so the last row holds the highest id
				// delivered.
				deploy.setDeployedDataId(rows.get(rows.size() - 1).getId());
				// Stored after each page, so a stop partway through resends at most the page in
				// flight.
				context.getDataSession().update(deploy);
				for (Crawler_CrawlDataTable row : rows) {
					// One success is counted per row, against that row's crawl data log.
					context.getQueueMonitor().updateCount(1, EntityType.SCHEDULE_URL_DEPLOY_SUCCESS.name(), row.getCrawlDataLogId());
				}
				rows = nextRows(deploy);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private List<Crawler_CrawlDataTable> nextRows(Crawler_DeployTable deploy) {
		// Null means nothing has been delivered yet; 0 then selects every row.
		Long last = deploy.getDeployedDataId() == null ? 0L : deploy.getDeployedDataId();
		// At most getPageSize() rows. With a page size of 100 and last 250, the next page holds
		// the 100 lowest ids above 250.
		return context.getDataSession().queryRange("select from " + Crawler_CrawlDataTable.class.getName() + " where siteId == "
				+ deploy.getSiteId() + " && id > " + last + " order by id asc", 0, context.getPageSize());
	}

	/**
	 * Hands the rows to the deploy's plugin (delivered when it answers "success") or POSTs them to its
	 * URL (delivered on a 2xx status); true when delivered.
	 */
	private boolean send(Crawler_DeployTable deploy, List<Crawler_CrawlDataTable> rows) {
		String contents = exporter.exportRows(rows, deploy.getRulesVerId());
		String answer;
		if (deploy.getDeployPluginId() != null) {
			Map<String, String> urls = new HashMap<String, String>();
			for (Crawler_CrawlDataTable row : rows) {
				urls.put(String.valueOf(row.getId()), row.getUrl());
			}
			try {
				answer = new PluginDeployer().deploy(context, deploy.getDeployPluginId(), deploy.getName(), contents,
						deploy.getUpdateStatus(), urls, null, deploy.getDeployUrl());
			} catch (CrawlException e) {
				// The exception message becomes the answer, so it is logged and counts as a
				// failure. Other runtime exceptions leave deliver and end the run for the deploys
				// still to come.
				answer = e.getMessage();
			}
		} else {
			String url = deploy.getDeployUrl();
			if (StringUtils.isNotEmpty(deploy.getDeployParams())) {
				// "/in" plus "k=v" gives "/in?k=v"; "/in?a=1" gives "/in?a=1&k=v".
				url += (url.contains("?") ? "&" : "?") + deploy.getDeployParams();
			}
			HttpRequest request = new HttpRequest(ClientFactory.getProxy());
			request.setUrl(url);
			Map<String, String> headers = new HashMap<String, String>();
			HttpRequestInfo profile = context.getDeployTableRepository().toRecord(deploy).getHttpRequest();
			if (profile != null) {
				if (profile.getHeaders() != null) {
					headers.putAll(profile.getHeaders());
				}
				request.setCharset(profile.getEncoding());
			}
			// Put after the profile's headers, so it replaces any Content-Type they carry.
			headers.put("Content-Type", exporter.getContentType());
			request.setHeaders(headers);
			request.setBody(contents);
			request.setConnectTimeout(context.getFetchTimeout());
			request.setReadTimeout(context.getFetchTimeout());
			try {
				HttpResponse response = context.getHttpExecutor().post(request);
				// Any 2xx status counts as delivered: 204 / 100 == 2.
				answer = response.getStatusCode() / 100 == 2 ? "success" : "status " + response.getStatusCode();
			} catch (IOException e) {
				answer = e.getMessage();
			}
		}
		// Any answer other than exactly "success", null included, keeps the rows for the next run.
		if (!"success".equals(answer)) {
			AppLogger.warn("Deploy " + deploy.getId() + " did not receive " + rows.size() + " data rows of site "
					+ deploy.getSiteId() + ": " + answer);
			return false;
		}
		return true;
	}

	@Override
	protected QueueContext getCrawlQueue() {
		return context.getQueueContext();
	}
}
