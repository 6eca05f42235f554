package app.crawl;

import java.util.List;
import java.util.Map;

/**
 * A content rule: works on one item and hands the result on to the sink.
 */
public interface RuleProcessor {

	void process(Object source, List siblings, List parents, Map dic, ResultSink sink);
}
