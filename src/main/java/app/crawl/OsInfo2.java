package app.crawl;

/**
 * The operating system: family name, maker and release.
 */
public interface OsInfo2 {

	String getDisplayName();

	String getDescription();

	PageHook getRelease();
}
