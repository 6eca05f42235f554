package app.crawl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Kept by the application context.
 */
public class QueueContext {

	private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "queue-context");
		thread.setDaemon(true);
		return thread;
	});

	/**
	 * Runs the task of the parameters with them, off the caller's thread.
	 */
	public void enqueue(ParamSet params) {
		executor.execute(() -> {
			try {
				params.getTask().accept(params);
			} catch (RuntimeException e) {
				ErrorLogger.logError(e);
			}
		});
	}
}
