/*
 * Fetches one page for a site. It looks up the site record and builds a request task through the
 * context's request factory. It then adds stored cookies, serializes the task to JSON and runs it
 * through an HTTP client with the URL and instance id. Cookies from the response are merged into
 * the stored list and written to the result as a cookie header. A missing site throws
 * CrawlException, while exceptions raised during execution and the cookie merge become a page
 * whose text holds the error.
 */
package app.crawl;

import com.evsaro.crawler.bean.CookieItem;
import com.evsaro.crawler.model.Crawler_SiteTable;
import com.evsaro.plugin.bo.HttpCookieBo;

import java.util.List;

/**
 * 站点抓取器 - 根据 siteId + ruleId 抓取页面
 *
 */
public final class SiteFetcher implements FetchService {

    /**
     * Supplies the crawl logger, site DAO, request factory, cookie store and HTTP client factory
     * used by fetch.
     */
    private AppContext context;

    public SiteFetcher(AppContext context) {
        this.context = context;
    }

    @Override
    public final CachedPage fetch(Long siteId, Long ruleId, String url, String instanceId, Long[] userGroupIds) {
        // The start is logged before the site lookup, so a missing site still gets both a start
        // entry and a failure entry.
        context.getCrawlLogger().logStart("DEFAULT_LOGS_SEQ", url, CrawlType.DATA_CRAWL);

        Crawler_SiteTable site = findSite(siteId);
        if (site == null) {
            String errorMsg = ErrorMessages.getMessage("site.not.found");
            context.getCrawlLogger().logStatus("DEFAULT_LOGS_SEQ", url, CrawlType.DATA_CRAWL, CrawlStatus.FAILURE, errorMsg);
            throw new CrawlException(errorMsg);
        }

        // 构建请求任务
        RequestFactory requestFactory = context.getRequestFactory();
        RequestTask requestTask = null;

        // The full build is used only when both userGroupIds and ruleId are non-null; otherwise
        // the simple task is built.
        if (userGroupIds == null || ruleId == null) {
            // 简单模式
            requestTask = requestFactory.buildSimpleRequestTask(site, ruleId);
        } else {
            // 完整模式
            requestTask = requestFactory.buildRequestTask(site, ruleId, userGroupIds);

            // 检查COOKIE使用标志
            List<List<CookieItem>> cookieGroups = requestTask.getCookieGroups();
            // A flag counts as set for all cookies only if every cookie in every non-null group
            // has it. If there are no cookies at all, both stay true, so caching is turned off
            // even though no cookie changes.
            if (cookieGroups != null) {
                boolean allFirstFlagSet = true;
                boolean allSecondFlagSet = true;
                for (List<CookieItem> group : cookieGroups) {
                    if (group != null) {
                        for (CookieItem cookie : group) {
                            if (!cookie.isFirstFlagSet()) {
                                allFirstFlagSet = false;
                            }
                            if (!cookie.isSecondFlagSet()) {
                                allSecondFlagSet = false;
                            }
                        }
                    }
                }
                // Both branches can apply. The first-flag case disables the cache and clears first
                // and common flags; the second-flag case clears second and common flags.
                if (allFirstFlagSet || allSecondFlagSet) {
                    if (allFirstFlagSet) {
                        requestTask.setUseCache(false);
                    }
                    for (List<CookieItem> group : cookieGroups) {
                        if (group != null) {
                            for (CookieItem cookie : group) {
                                if (allFirstFlagSet) {
                                    cookie.setFirstFlag("false");
                                    cookie.setCommonFlag("false");
                                }
                                if (allSecondFlagSet) {
                                    cookie.setSecondFlag("false");
                                    cookie.setCommonFlag("false");
                                }
                            }
                        }
                    }
                }
            }
        }
        // Gives a default GET request with a fixed user agent when the factory left none, so
        // setCookies below has a request object.
        if (requestTask.getRequest() == null) {
            HttpRequestInfo httpRequestInfo = new HttpRequestInfo();
            httpRequestInfo.setMethod("GET");
            httpRequestInfo.setUserAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/48.0.2564.116 Safari/537.36");
            requestTask.setRequest(httpRequestInfo);
        }
        // 读取 Cookie
        List<HttpCookieBo> cookies = context.getCookieStore().getCookies(site.getId(), 3);
        if (cookies != null && !cookies.isEmpty()) {
            requestTask.getRequest().setCookies(cookies);
        }

        // 执行请求
        String requestJson = JsonUtil.toJson(requestTask);
        // The task is sent as JSON built on the line above, so every change to it must come
        // earlier.
        HttpClient2 httpClient = context.getServices().getHttpClientFactory().createClient(null);

        CachedPage result = null;
        try {
            result = httpClient.execute(requestJson, url, instanceId);

            // 合并响应 Cookie
            if (result.getCookies() != null && !result.getCookies().isEmpty()) {
                // With no stored cookies, the response list is used as is. Otherwise indexOf,
                // which relies on HttpCookieBo equality, replaces matches in place and appends the
                // rest. Stored [a, b] with response [b2, c], where b2 equals b, gives [a, b2, c].
                if (cookies == null || cookies.isEmpty()) {
                    cookies = result.getCookies();
                } else {
                    for (HttpCookieBo c : result.getCookies()) {
                        int idx = cookies.indexOf(c);
                        if (idx != -1) {
                            // 替换已存在的 Cookie
                            cookies.set(idx, c);
                        } else {
                            // 添加新 Cookie
                            cookies.add(c);
                        }
                    }
                }
            }

            // 序列化为 Cookie 头字符串并设置到结果中
            if (cookies != null && !cookies.isEmpty()) {
                String cookieHeader = CookieSerializer.serialize(cookies);
                result.setCookieHeader(cookieHeader);
            }

            // Copies the task key and the client name onto the page.
            result.setTaskKey(requestTask.getTaskKey());
            result.setSource(httpClient.getName());
        } catch (Exception e) {
            ErrorLogger.logError(e);
            // The fallback page's text is the URL error message, CRLF, then the exception message.
            // Its cookie header comes from whatever the cookies list held when the exception hit.
            // The failure is logged, and the method still returns normally.
            result = new CachedPage();
            String errorMsg = e.getMessage();
            String urlError = ErrorMessages.getMessage("crawl.url.exception", url);
            String fullText = urlError + "\r\n" + errorMsg;
            result.setSource(httpClient.getName());
            result.setText(fullText);
            result.setCookieHeader(CookieSerializer.serialize(cookies));
            context.getCrawlLogger().logStatus("DEFAULT_LOGS_SEQ", url, CrawlType.DATA_CRAWL, CrawlStatus.FAILURE, errorMsg);
        }

        return result;
    }

    private Crawler_SiteTable findSite(Long siteId) {
        // A null result here is turned into the site-not-found failure by fetch.
        return context.getSiteDao().findById(siteId);
    }
}
