/*
 * Builds an immutable crawl event through its nested Builder: callers set fields on the builder,
 * then build copies them into a new request. Any field left unset stays null.
 */
package app.crawl;

import com.evsaro.crawler.bean.CrawlRule;

import java.util.List;
import java.util.Map;

/**
 * A crawl event with the queue (log sequence), crawl rules and schedule log it belongs to.
 */
public class CrawlRequest extends CrawlEvent {

	private final String logSeq;

	private final List<List<CrawlRule>> ruleList;

	private final Long scheduleId;

	private CrawlRequest(Builder builder) {
		// The params map and rule list are passed on as references, not copied, so later changes
		// to them show in the request.
		super(builder.kind, builder.params);
		this.logSeq = builder.logSeq;
		this.ruleList = builder.ruleList;
		this.scheduleId = builder.scheduleId;
	}

	public static Builder builder() {
		return new Builder();
	}

	public String getLogSeq() {
		return logSeq;
	}

	public List<List<CrawlRule>> getRuleList() {
		return ruleList;
	}

	public Long getScheduleId() {
		return scheduleId;
	}

	/**
	 * Each setter returns the builder so calls can be chained; one builder can build several
	 * requests, and those requests then share the same params map and rule list.
	 */
	public static class Builder {

		private CrawlKind kind;
		private String logSeq;
		private Map<String, String> params;
		private List<List<CrawlRule>> ruleList;
		private Long scheduleId;

		public Builder setKind(CrawlKind kind) {
			this.kind = kind;
			return this;
		}

		public Builder setLogSeq(String logSeq) {
			this.logSeq = logSeq;
			return this;
		}

		public Builder setParams(Map<String, String> params) {
			this.params = params;
			return this;
		}

		public Builder setRuleList(List<List<CrawlRule>> ruleList) {
			this.ruleList = ruleList;
			return this;
		}

		public Builder setScheduleId(Long scheduleId) {
			this.scheduleId = scheduleId;
			return this;
		}

		/**
		 * No field is checked, so a builder with no kind set yields a request whose getKind
		 * returns null.
		 */
		public CrawlRequest build() {
			return new CrawlRequest(this);
		}
	}
}
