package app.crawl;

/**
 * Records what the statistics lost.
 */
public class Diagnostics {

	private final FailureRecorder failureRecorder = new FailureRecorder();

	public FailureRecorder getFailureRecorder() {
		return failureRecorder;
	}
}
