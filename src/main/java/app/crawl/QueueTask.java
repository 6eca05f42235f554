package app.crawl;

import java.io.Serializable;

/**
 * A task waiting in a task queue.
 */
public class QueueTask implements Serializable {

	private static final long serialVersionUID = 1L;
}
