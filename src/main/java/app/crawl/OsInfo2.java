package app.crawl;

/**
 * The operating system: family name, maker and release.
 */
public interface OsInfo2 {

	String getFamily();

	String getManufacturer();

	/**
	 * Callers read the release text through toString.
	 */
	PageHook getRelease();
}
