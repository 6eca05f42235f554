package app.crawl;

import java.util.HashMap;
import java.util.Map;

/**
 * The restore of an uploaded backup file: a RESTORE event whose parameters name the backup id and
 * the file.
 */
public class TaskMessage extends CrawlEvent {

	private TaskMessage(Map<String, String> params) {
		super(CrawlKind.RESTORE, params);
	}

	public static class Builder {

		private final Map<String, String> params = new HashMap<String, String>();

		public Builder setId(Long id) {
			params.put("id", String.valueOf(id));
			return this;
		}

		public Builder setParams(Map<String, String> flags) {
			params.putAll(flags);
			return this;
		}

		public Builder setFileName(String fileName) {
			params.put("fileName", fileName);
			return this;
		}

		public TaskMessage build() {
			return new TaskMessage(params);
		}
	}
}
