/*
 * Declares DeployFlag, an empty package-private interface with no members.
 */
package app.crawl;

interface DeployFlag {
}
