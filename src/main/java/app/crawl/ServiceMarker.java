/*
 * Declares an empty, package-private marker interface with no methods.
 */
package app.crawl;

interface ServiceMarker {

}
