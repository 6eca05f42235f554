package app.crawl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OsFileStore {
	private final static Logger logger = LoggerFactory
			.getLogger(OsFileStore.class);
	private String rootPath;
	private String prefix;
	private long sizeLimit;
	private long ttl;

	public OsFileStore(String rootpath, String prefix, long sizeLimit, long ttl) {
		setRootPath(rootpath);
		setPrefix(prefix);
		setSizeLimit(sizeLimit);
		setTtl(ttl);
		logger.debug("Initialized OSFileStore: {}", rootpath);

	}

	/**
	 * @return the root path
	 */
	public String getRootPath() {
		return rootPath;
	}

	/**
	 * @param rootPath
	 *            path of the root dir
	 */
	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}

	/**
	 * @return the prefix
	 */
	public String getPrefix() {
		return prefix;
	}

	/**
	 * @param prefix
	 *            the prefix
	 */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * @return the size limit
	 */
	public long getSizeLimit() {
		return sizeLimit;
	}

	/**
	 * @param sizeLimit
	 *            the size limit
	 */
	public void setSizeLimit(long sizeLimit) {
		this.sizeLimit = sizeLimit;
	}

	/**
	 * @return the time to live
	 */
	public long getTtl() {
		return ttl;
	}

	/**
	 * @param ttl
	 *            the time to live
	 */
	public void setTtl(long ttl) {
		this.ttl = ttl;
	}

}
