package app.crawl;

/**
 * A power source (battery).
 */
public interface CpuCache {

	/**
	 * Name of the power source.
	 */
	String getName();

	double getRemainingCapacity();

	/**
	 * @return seconds left, -1 when unknown, -2 on mains power
	 */
	double getTimeRemaining();
}
