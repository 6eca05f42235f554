/*
 * Reads and writes Crawler_SiteTable rows through the context's data session and keeps the site
 * cache in step. findById reads through the cache, while update, delete and bindUser evict the
 * site's entry after writing, so the next read reloads it. The methods that change the cache are
 * synchronized on the DAO.
 */
package app.crawl;

import com.evsaro.crawler.model.Crawler_SiteTable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The sites (Crawler_SiteTable rows); reads by id go through the site cache.
 */
public class SiteDao {

	private final AppContext context;

	public SiteDao(AppContext context) {
		this.context = context;
	}

	/**
	 * Cache first; on a miss it loads the row and caches it, so a missing site (null) is never
	 * cached and is looked up again on each call.
	 */
	public synchronized Crawler_SiteTable findById(Long id) {
		SiteCache cache = context.getServices().getSiteCache();
		Crawler_SiteTable site = cache.get(id);
		if (site == null) {
			site = context.getDataSession().getById(Crawler_SiteTable.class, id);
			if (site != null) {
				cache.put(site);
			}
		}
		return site;
	}

	@SuppressWarnings("unchecked")
	public List<Crawler_SiteTable> findAll() {
		return context.getDataSession().query("select from " + Crawler_SiteTable.class.getName());
	}

	/**
	 * The update date is the same Date object as the creation date; the id returned is the one the
	 * site holds after save.
	 */
	public Long insert(Crawler_SiteTable site) {
		site.setCreateDate(new Date());
		site.setUpdateDate(site.getCreateDate());
		context.getDataSession().save(site);
		return site.getId();
	}

	/**
	 * Stores the edited fields; the ones a form does not carry keep their stored values.
	 */
	public synchronized boolean update(Crawler_SiteTable site) {
		Crawler_SiteTable stored = context.getDataSession().getById(Crawler_SiteTable.class, site.getId());
		// Each field the edit leaves null keeps its stored value; for example, url null with title
		// "News" stores the old url and the new title.
		site.setUrl(keep(site.getUrl(), stored.getUrl()));
		site.setIp(keep(site.getIp(), stored.getIp()));
		site.setPort(keep(site.getPort(), stored.getPort()));
		site.setProtocol(keep(site.getProtocol(), stored.getProtocol()));
		site.setPath(keep(site.getPath(), stored.getPath()));
		site.setUserAgent(keep(site.getUserAgent(), stored.getUserAgent()));
		site.setCookie(keep(site.getCookie(), stored.getCookie()));
		site.setReferer(keep(site.getReferer(), stored.getReferer()));
		site.setProxyPort(keep(site.getProxyPort(), stored.getProxyPort()));
		site.setTitle(keep(site.getTitle(), stored.getTitle()));
		site.setCreator(keep(site.getCreator(), stored.getCreator()));
		site.setAuthor(keep(site.getAuthor(), stored.getAuthor()));
		site.setTag(keep(site.getTag(), stored.getTag()));
		// These fields and the creation date always come from the stored row, so an edit never
		// changes them.
		site.setQueueName(stored.getQueueName());
		site.setCacheMd5Digest(stored.getCacheMd5Digest());
		site.setSessionMode(stored.getSessionMode());
		site.setUrlCheckId(stored.getUrlCheckId());
		site.setUsers(stored.getUsers());
		site.setCreateDate(stored.getCreateDate());
		site.setUpdateDate(new Date());
		context.getDataSession().update(site);
		// Evicts the cached copy so findById loads the updated row.
		context.getServices().getSiteCache().remove(site.getId());
		return true;
	}

	/**
	 * @return the edited value, or the stored one when the edit does not carry the field
	 */
	private static <T> T keep(T edited, T stored) {
		// Only null counts as not carried; an empty string replaces the stored value.
		return edited == null ? stored : edited;
	}

	public synchronized void delete(Long id) {
		context.getDataSession().deleteObject(Crawler_SiteTable.class, id);
		context.getServices().getSiteCache().remove(id);
	}

	/**
	 * True when some site other than id has this name; with a null id, any site with the name
	 * counts.
	 */
	public boolean existsByName(Long id, String name) {
		for (Object site : context.getDataSession().query("select from " + Crawler_SiteTable.class.getName()
				+ " where name == p parameters String p", name)) {
			if (!((Crawler_SiteTable) site).getId().equals(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds the user to the comma-separated users of the site.
	 */
	public synchronized boolean bindUser(Long siteId, String username) {
		Crawler_SiteTable site = context.getDataSession().getById(Crawler_SiteTable.class, siteId);
		if (site == null) {
			return false;
		}
		String users = site.getUsers();
		if (users == null || users.isEmpty()) {
			site.setUsers(username);
		} else if (!Arrays.asList(users.split(",")).contains(username)) {
			site.setUsers(users + "," + username);
		}
		context.getDataSession().update(site);
		context.getServices().getSiteCache().remove(siteId);
		return true;
	}
}
