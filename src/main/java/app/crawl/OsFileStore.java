package app.crawl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the name, type, and usable and total space of one file store. The constructor goes through
 * the setters, so setter changes also apply at construction.
 */
public class OsFileStore {
	private final static Logger logger = LoggerFactory
			.getLogger(OsFileStore.class);
	private String name;
	private String type;
	private long usableSpace;
	private long totalSpace;

	public OsFileStore(String name, String type, long usableSpace, long totalSpace) {
		setName(name);
		setType(type);
		setUsableSpace(usableSpace);
		setTotalSpace(totalSpace);
		// Logs only the name, at debug level.
		logger.debug("Initialized OSFileStore: {}", name);

	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the usable space
	 */
	public long getUsableSpace() {
		return usableSpace;
	}

	/**
	 * @param usableSpace
	 *            the usable space
	 */
	public void setUsableSpace(long usableSpace) {
		this.usableSpace = usableSpace;
	}

	/**
	 * @return the total space
	 */
	public long getTotalSpace() {
		return totalSpace;
	}

	/**
	 * @param totalSpace
	 *            the total space
	 */
	public void setTotalSpace(long totalSpace) {
		this.totalSpace = totalSpace;
	}

}
