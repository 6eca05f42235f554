/*
 * Site operations answered as JSON text, ids or booleans: listing, adding, updating, deleting and
 * removing sites, and binding users.
 */
package app.crawl;

/**
 * The sites: SiteServiceImpl.
 */
public interface CrawlService {

	String listSitesJson();

	String getSiteJson(Long id);

	Long addSite(SiteForm form);

	boolean updateSite(SiteForm form);

	boolean deleteSite(Long id);

	String checkSiteRemovable(Long id);

	boolean removeSite(Long id);

	boolean bindUserToSite(Long siteId, String username);

	boolean existsByName(Long id, String name);
}
