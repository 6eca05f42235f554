package app.crawl;

import com.evsaro.crawler.model.Crawler_CrawlUrlTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The crawl rules (RuleEntity rows).
 */
public class RuleBean {

	/**
	 * The query for all rules; isExist appends its filter to it.
	 */
	private static final String RULES = "select from " + RuleEntity.class.getName();

	private final AppContext context;

	public RuleBean(AppContext context) {
		this.context = context;
	}

	public String findById(Long id) {
		RuleEntity rule = context.getDataSession().getById(RuleEntity.class, id);
		return rule == null ? null : JsonUtil.toJson(rule);
	}

	public String findAll() {
		return JsonUtil.toJson(context.getDataSession().query(RULES));
	}

	public Boolean deleteById(Long id) {
		if (context.getDataSession().getById(RuleEntity.class, id) == null) {
			return false;
		}
		context.getDataSession().deleteObject(RuleEntity.class, id);
		return true;
	}

	/**
	 * Whether another rule than id has the name under the parent.
	 */
	public boolean isExist(Long parentId, Long id, String name) {
		// Rules are found by name alone; parent and id are compared below, where Objects.equals
		// lets a null parent match a null parent.
		for (Object row : context.getDataSession().query(RULES + " where name == p parameters String p", name)) {
			RuleEntity rule = (RuleEntity) row;
			// A rule's own id does not count, so an update can keep its name; with id null, any
			// rule of that name under the parent counts.
			if (Objects.equals(rule.getParentId(), parentId) && !rule.getId().equals(id)) {
				return true;
			}
		}
		return false;
	}

	public Long add(RuleEntity rule) {
		context.getDataSession().save(rule);
		return rule.getId();
	}

	public Boolean update(RuleEntity rule) {
		context.getDataSession().update(rule);
		return true;
	}

	public boolean hasRules(Long siteId) {
		// Only the first id is fetched (range 0 to 1), which is enough to tell whether any exists.
		return !context.getDataSession().queryRange("select id from " + RuleEntity.class.getName()
				+ " where parentId == " + siteId, 0, 1).isEmpty();
	}

	/**
	 * Fetches the page of the crawl URL and returns what the rule's expression matches in it (its first
	 * group where it has one) as a JSON array.
	 */
	public String testRule(Long sampleUrlId, Long id) {
		RuleEntity rule = context.getDataSession().getById(RuleEntity.class, id);
		if (rule == null) {
			throw new CrawlException(ErrorMessages.getMessage("rule.not.found", id));
		}
		Crawler_CrawlUrlTable sample = context.getDataSession().getById(Crawler_CrawlUrlTable.class, sampleUrlId);
		if (sample == null) {
			throw new CrawlException(ErrorMessages.getMessage("crawl.url.not.found", sampleUrlId));
		}
		String page;
		HttpRequest request = new HttpRequest(ClientFactory.getProxy());
		request.setUrl(sample.getUrl());
		// The one configured fetch timeout bounds both connecting and reading.
		request.setConnectTimeout(ConfigHolder.getInstance().getFetchTimeout());
		request.setReadTimeout(ConfigHolder.getInstance().getFetchTimeout());
		try {
			page = context.getHttpExecutor().get(request).getBody();
		} catch (IOException e) {
			// The I/O failure becomes a CrawlException naming the URL; the cause is not kept.
			throw new CrawlException(ErrorMessages.getMessage("rule.sample.fetch.failed", sample.getUrl()));
		}
		List<String> found = new ArrayList<String>();
		Matcher matcher = Pattern.compile(rule.getExpression()).matcher(page);
		while (matcher.find()) {
			// Only group 1 is taken, else the whole match: "id=(\\d+)" on "id=7 id=9" gives
			// ["7","9"].
			found.add(matcher.groupCount() > 0 ? matcher.group(1) : matcher.group());
		}
		return JsonUtil.toJson(found);
	}
}
