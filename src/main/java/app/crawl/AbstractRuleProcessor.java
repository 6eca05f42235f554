package app.crawl;

/**
 * Base of the content rules.
 */
public abstract class AbstractRuleProcessor implements RuleProcessor {
}
