/*
 * When run, starts the scheduler taken from the config given at construction; it holds no other
 * state.
 */
package app.crawl;

/**
 * Start step: starts the schedules.
 */
public class TaskScheduleHook implements Runnable {

	private final AppEngineConfig config;

	public TaskScheduleHook(AppEngineConfig config) {
		this.config = config;
	}

	@Override
	public void run() {
		config.getScheduler().start();
	}
}
