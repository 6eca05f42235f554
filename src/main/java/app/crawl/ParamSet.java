package app.crawl;

import java.util.HashMap;
import java.util.function.Consumer;

/**
 * The parameters of a queued task, and the task that the QueueContext runs with them.
 */
public class ParamSet extends HashMap<String, String> {

	private static final long serialVersionUID = 1L;

	private transient Consumer<ParamSet> task;

	public Consumer<ParamSet> getTask() {
		return task;
	}

	public void setTask(Consumer<ParamSet> task) {
		this.task = task;
	}
}
