/*
 * Fetches pages through an HttpPageFetcher built from the shared context, and turns each result
 * into either a CachedPage with parsed cookies or a row of rule matches sent to the crawl
 * callback. execute reads a JSON request task, times the fetch and splits the Set-Cookie header
 * into CookieItems. fetch loads the task's site and builds a request for it, then fails on an
 * error status. Otherwise it matches the body against the site's active rules and hands a
 * parameter map to the callback, with the spider name in its log entry.
 */
package app.crawl;

import com.evsaro.crawler.bean.CookieItem;
import com.evsaro.crawler.bean.DataBean;
import com.evsaro.crawler.model.Crawler_SiteTable;
import com.evsaro.plugin.bo.HttpCookieBo;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The crawler's own spider: fetches pages through HttpPageFetcher. A crawled page is matched against
 * the active crawl rules of its site (a rule's expression, its first group where it has one) and the
 * row of data is handed to the crawl callback the way a spider calls back.
 */
public final class HttpClient2 {

	private final AppContext context;

	private final String name;

	/**
	 * One fetcher per client, created in the constructor from the same context.
	 */
	private final HttpPageFetcher fetcher;

	public HttpClient2(AppContext context, String name) {
		this.context = context;
		this.name = name;
		this.fetcher = new HttpPageFetcher(context);
	}

	public String getName() {
		return name;
	}

	/**
	 * Fetches the URL with the request task (JSON); the page keeps the response cookies.
	 */
	public CachedPage execute(String requestJson, String url, String instanceId) throws IOException {
		// The anonymous subclass lets JsonUtil read RequestTask as the target type; the cache key
		// is the URL only when the task asks for caching, and null otherwise.
		RequestTask task = new JsonUtil<RequestTask>() {}.fromJson(requestJson);
		task.setCacheKey(task.isUseCache() ? url : null);
		long start = System.currentTimeMillis();
		// The URL is passed both as the page to fetch and as its base URL.
		HttpResponse response = fetcher.fetchPage(task, url, task.isUseCache(), task.getCacheKey(), url);
		CachedPage page = new CachedPage();
		// The elapsed time covers only the fetch call, not cookie parsing.
		page.setElapsedTime(System.currentTimeMillis() - start);
		page.setText(response.getBody());
		page.setCharset(response.getCharset());
		List<HttpCookieBo> cookies = new ArrayList<HttpCookieBo>();
		// Repeated Set-Cookie values arrive joined by new lines, so each line is parsed on its
		// own; a missing header map or header gives an empty cookie list.
		String setCookie = response.getHeaders() == null ? null : response.getHeaders().get("Set-Cookie");
		for (String line : setCookie == null ? new String[0] : setCookie.split("\n")) {
			// One line can yield several cookies; a malformed line makes HttpCookie.parse throw
			// IllegalArgumentException, which escapes execute.
			for (HttpCookie parsed : HttpCookie.parse(line)) {
				CookieItem cookie = new CookieItem();
				cookie.setName(parsed.getName());
				cookie.setValue(parsed.getValue());
				cookie.setDomain(parsed.getDomain());
				cookie.setPath(parsed.getPath());
				cookies.add(cookie);
			}
		}
		page.setCookies(cookies);
		return page;
	}

	/**
	 * Crawls the page of the task and calls back with its data; an error status fails the fetch.
	 */
	public void fetch(CrawlTaskBean task) throws IOException {
		Crawler_SiteTable site = context.getSiteDao().findById(task.getSiteId());
		RequestTask request = context.getRequestFactory().buildSimpleRequestTask(site, null);
		// The host name doubles as the cache key, and caching is on only when a host name is set;
		// the logs name is the URL fetched and the referer the base URL.
		request.setCacheKey(task.getHostName());
		HttpResponse response = fetcher.fetchPage(request, task.getLogsName(), task.getHostName() != null,
				task.getHostName(), task.getRefererUrl());
		// Any status of 400 or more stops before rules run or the callback is sent; a 404, for
		// example, throws with the URL and status in the message.
		if (response.getStatusCode() >= 400) {
			throw new IOException(ErrorMessages.getMessage("spider.fetch.status", task.getLogsName(), response.getStatusCode()));
		}
		List<DataBean> row = match(site.getId(), response.getBody());
		Map<String, String> params = new HashMap<String, String>();
		params.put("siteId", String.valueOf(site.getId()));
		params.put("rulesVerId", "0");
		// With no matched rule crawlData is empty; otherwise the row is wrapped in a one-element
		// list, so the JSON is a list of rows, each a list of name/value beans.
		params.put("crawlData", row.isEmpty() ? "" : JsonUtil.toJson(Collections.singletonList(row)));
		params.put("crawlUrl", task.getLogsName());
		params.put("originalUrl", task.getRefererUrl());
		params.put("originalUrlId", String.valueOf(task.getLogsId()));
		params.put("exceptionTimes", String.valueOf(task.getRetryCount()));
		params.put("status", String.valueOf(CrawlStatus2.STATUS_DATA));
		// crawlDataLogId is sent only when the task carries a code number.
		if (task.getCodeNum() != null) {
			params.put("crawlDataLogId", String.valueOf(task.getCodeNum()));
		}
		params.put("pageTimes", String.valueOf(task.getDateFrom()));
		params.put("isFirstReturn", String.valueOf(task.isEncrypt()));
		params.put("log", name + ": " + task.getLogsName() + " " + response.getStatusCode());
		params.put("logEnd", "end");
		context.getCrawlCallback().handleCallback(params, task.getContentDigest());
	}

	/**
	 * Returns one DataBean per active rule of the site whose expression finds a match, in the
	 * order the data session returns the rules; a null page is matched as empty text.
	 */
	private List<DataBean> match(Long siteId, String page) {
		List<DataBean> row = new ArrayList<DataBean>();
		for (Object found : context.getDataSession().query("select from " + RuleEntity.class.getName()
				+ " where parentId == " + siteId + " && status == '" + SiteStatus.ACTIVE.name() + "'")) {
			RuleEntity rule = (RuleEntity) found;
			Matcher matcher = Pattern.compile(rule.getExpression()).matcher(page == null ? "" : page);
			if (matcher.find()) {
				DataBean bean = new DataBean();
				bean.setName(rule.getName());
				// With a capturing group the first group's text is kept, else the whole match:
				// price: (\d+) on "price: 42" stores 42.
				bean.setValue(matcher.groupCount() > 0 ? matcher.group(1) : matcher.group());
				row.add(bean);
			}
		}
		return row;
	}
}
