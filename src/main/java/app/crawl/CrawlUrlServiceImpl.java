/*
 * Implements crawl-URL management on top of the application context. It deletes or resets stored
 * URL rows through the data session and queues site and statistic tasks. It also runs a single
 * page crawl synchronously and reports the outcome as JSON, and pages URL rows out as DTO JSON.
 * Deleting URLs records a negative count on the per-site CRAWL_URL statistic, and countCrawlUrls
 * reads that same statistic when no filter is given, so the two must stay in step.
 */
package app.crawl;

import com.evsaro.crawler.model.Crawler_CrawlUrlTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * CrawlUrlServiceImpl
 * 
 * 抓取地址管理 API逻辑
 * 
 */
public final class CrawlUrlServiceImpl implements CrawlUrlApi {
	private AppContext appContext;

	public CrawlUrlServiceImpl(AppContext appContext) {
		this.appContext = appContext;
	}

	@Override
	public boolean clearUpdateUrlsCache(Long siteId) {
		// This only logs a message: siteId is not used and the result is always true.
		AppLogger.info(ErrorMessages.getMessage("site.update.urls.cache"));
		return true;
	}

	@Override
	public boolean syncCrawlUrl(Long siteId) {
		TaskStore taskStore = appContext.getTaskConfig().getStatisticResetTask();
		// The task goes to the store returned by getStatisticResetTask, keyed by the URL table's
		// class name and the CRAWL_URL entity type, with the site id passed both as a number and
		// as a string.
		taskStore.submit(siteId, Crawler_CrawlUrlTable.class.getName(), EntityType.CRAWL_URL.name(),
				siteId.toString(), 0);
		return true;
	}

	@Override
	public boolean submitSiteTask(Long siteId) {
		QueryCriteria query = new QueryCriteria();
		ParamSet params = new ParamSet();
		params.put("siteId", siteId.toString());
		params.setTask(query);
		// The site id travels as a string parameter, with an empty query attached, through the
		// shared task queue.
		appContext.getTaskQueueAdapter().getTaskQueue().enqueue(params);
		return true;
	}

	@Override
	public boolean deleteCrawlUrls(Long siteId, Long[] urlIds) {
		// i counts only rows that still existed, so ids that are already gone do not skew the
		// statistic; for example, three ids with one missing record -2.
		int i = 0;
		DataSession sess = appContext.getDataSession();
		for (Long id : urlIds) {
			Crawler_CrawlUrlTable t = sess.getById(Crawler_CrawlUrlTable.class, id);
			if (t != null) {
				sess.delete(t);
				i++;
			}
		}
		appContext.getStatisticService().recordWithRemark(-i, EntityType.CRAWL_URL.name(), siteId.toString());
		return true;
	}

	@Override
	public boolean resetCrawlUrls(Long siteId, Long[] urlIds) {
		DataSession sess = appContext.getDataSession();
		for (Long id : urlIds) {
			Crawler_CrawlUrlTable t = sess.getById(Crawler_CrawlUrlTable.class, id);
			// Missing ids are skipped, and each row found goes back to status 0 with its digests,
			// error count and digest-update tracking cleared, so it keeps no earlier crawl state.
			if (t != null) {
				t.setStatus(0);
				t.setIsInvalid(false);
				t.setNewMd5Digest(null);
				t.setOldMd5Digest(null);
				t.setCheckDigest(null);
				t.setErrorTimes(0);
				t.setMd5DigestUpdateCount(0);
				t.setMd5DigestUpdateDate(null);
				sess.update(t);
			}
		}
		return true;
	}

	@Override
	public String runCrawlTask(Long siteId, Long urlId, String url) {
		// A fresh random id for each call links this run to its log entries and is returned to the
		// caller as logSeq.
		String logSeq = UUID.randomUUID().toString();
		CrawlTaskBean task = new CrawlTaskBean(null, null, urlId, null, url, logSeq, 1, false, null, 0, 0, 0, null,
				null, true, null, 0, false);
		String message = "";
		try {
			message = appContext.getCrawlRunner().crawlPage(task, siteId, null);
		} catch (Exception ex) {
			ErrorLogger.logError(ex);
			message = ex.getMessage();
		}
		Map<String, String> result = new HashMap<String, String>();
		result.put("logSeq", logSeq);
		result.put("message", message);
		return JsonUtil.toJson(result);
	}

	@Override
	public String queryCrawlUrlsJson(Long siteId, String url, String blockName, Integer page, Integer size) {
		List<Crawler_CrawlUrlTable> list = appContext.getCrawlUrlDao().queryPage(siteId, url, blockName, page, size);
		// A null or empty page returns null rather than an empty JSON array.
		if (list != null && !list.isEmpty()) {
			List<CrawlUrlDto> dto = toCrawlUrlDtos(siteId, list);
			GsonBuilderHelper builder = new GsonBuilderHelper();
			// Dates are serialised in the date format set in the system configuration.
			builder.registerTypeAdapter(Date.class, new DateAdapter(appContext.getSystemConfig().getDateFormat()));
			builder.create();
			return JsonUtil.toJson(dto, builder);
		}
		return null;
	}

	@Override
	public Integer countCrawlUrls(Long siteId, String url, String blockName) {
		Integer count = 0;
		// A non-empty url or blockName needs a filtered DAO count; with neither, for example url
		// "" and blockName null, the stored site statistic is read instead.
		if ((url != null && !"".equals(url)) || (blockName != null && !"".equals(blockName))) {
			count = appContext.getCrawlUrlDao().countUrls(siteId, url, blockName);
		} else {
			count = appContext.getStatisticService().getCount(EntityType.CRAWL_URL.name(), siteId.toString());
		}
		return count;
	}


	/**
	 * Only the id, site, status, url and the two dates are copied, so digests and error counters
	 * never reach the JSON.
	 */
	private List<CrawlUrlDto> toCrawlUrlDtos(Long siteId, List<Crawler_CrawlUrlTable> list) {
		List<CrawlUrlDto> dto = new ArrayList<CrawlUrlDto>();
		for (Crawler_CrawlUrlTable t : list) {
			CrawlUrlDto item = new CrawlUrlDto();
			item.setUpdateDate(t.getUpdateDate());
			item.setCreateDate(t.getCreateDate());
			item.setId(t.getId());
			item.setSiteId(t.getSiteId());
			item.setStatus(t.getStatus());
			item.setUrl(t.getUrl());
			dto.add(item);
		}
		return dto;
	}

}
