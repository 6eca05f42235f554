/*
 * Declares DeployTag, an empty package-private interface with no members.
 */
package app.crawl;

interface DeployTag {
}
