package app.crawl;

/**
 * 标记接口
 */
interface SiteApiMarker {
}
