package app.crawl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The context's queue: runs queued site tasks and hands crawl events to the dispatcher.
 */
public class QueueContext {

	private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "queue-context");
		thread.setDaemon(true);
		return thread;
	});

	private AbstractEventDispatcher dispatcher;

	public void setDispatcher(AbstractEventDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	/**
	 * Hands the event to the dispatcher, off the caller's thread.
	 */
	public void submit(CrawlEvent event) {
		executor.execute(() -> {
			try {
				dispatcher.dispatchEvent(event);
			} catch (RuntimeException e) {
				ErrorLogger.logError(e);
			}
		});
	}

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
