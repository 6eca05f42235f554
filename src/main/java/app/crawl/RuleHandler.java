package app.crawl;

/**
 * Created and handed to the context at start.
 */
public class RuleHandler {

	private final AppContext context;

	private final RuleBean ruleBean;

	public RuleHandler(AppContext context) {
		this.context = context;
		this.ruleBean = new RuleBean(context);
	}

	public RuleBean getRuleBean() {
		return ruleBean;
	}
}
