/*
 * Fills a crawl item's result from its source text by means of its rule, then passes the item on
 * to the result sink. With a regex set, each regex match inside the rule is replaced by the value
 * extracted from the source. Without a regex, a rule with no whitespace is extracted as one value.
 * process only casts its untyped arguments and delegates to processItem.
 */
package app.crawl;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.evsaro.crawler.bean.CrawlItem;

public final class PageMatcher extends AbstractRuleProcessor implements RuleProcessor {
  
    public static void main(String[] args) {
    	String url = "http://list.jd.com/list.html?cat=737,794,798";
    	PageMatcher proc = new PageMatcher();
    	String content = proc.applyRegex(url, "?cat=737,794,798&page=2", "(.*)");
    	System.out.println(content);
    }
    
	/**
	 * 针对指定网页进行正则处理
	 */
	public void processItem(CrawlItem item,
			List<CrawlItem> responseItems,
			List<List<CrawlItem>> itemQueue,
			Map<String, String> sessionMap,
			ResultSink<CrawlItem> ResultItemHandler) {
		// Disabled items skip extraction and reach the sink with their result untouched.
		if(item.isEnabled())
		{
			if(item.getRule() == null || "".equals(item.getRule()) ||
				item.getFieldName() == null || "".equals(item.getFieldName()))
			{
				// 抓取参数有空，直接跳过到下一个匹配环节
				ResultItemHandler.emit(item, responseItems, itemQueue, sessionMap);
				// Returning here stops the item from being emitted a second time by the call at
				// the end.
				return;
			}
			String source = item.getSource();
			// An empty source falls back to the item's URL, so extraction then reads the URL
			// string itself.
			if (source == null || "".equals(source))
				source = item.getUrl();
			if (item.getRegex() != null
					&& !"".equals(item.getRegex().trim())) {
				String content = applyRegex(source, item.getRule(), item.getRegex());
				item.setResult(content);
			} else {
				String command = item.getRule().trim();
				Pattern pattern = Pattern.compile("^\\S*$"); // 判断是否不含空白字符，也就是单值提取
				java.util.regex.Matcher matcher = pattern.matcher(command);
				// A rule that contains whitespace matches nothing here, so no result is set, but
				// the item is still emitted.
				if (matcher.find()) {
					String content = ValueExtractor.extract(source, command);
					item.setResult(content);
				}
			}
		}
		ResultItemHandler.emit(item, responseItems, itemQueue, sessionMap);
	}

	/**
	 * 应用正则表达式规则
	 * @param source 数据源
	 * @param rule 规则内容，其中匹配到的部分会被替换为提取的值
	 * @param regex 正则式
	 * @return 返回匹配后处理的特征内容
	 */
	private String applyRegex(final String source, String rule, String regex) {
		// 组装正则式
		try
		{
			rule = RegexUtil.replaceMatches(regex, rule, new RegexUtil.ReplacementCallback(){
				@Override
				public String replace(String text,String matchStr){
					String val = ValueExtractor.extract(source, matchStr);
					if(val != null && !"".equals(val))
					{
						// The \Q…\E quoting makes the matched text literal, and quoteReplacement
						// stops $ or backslash in the value from being read as group references;
						// only the first occurrence is replaced.
						return text.replaceFirst("\\Q" + matchStr + "\\E", Matcher.quoteReplacement(val));
					}
					else
					{
						return null;
					}
				}
			}, 1, '"');
		}
		catch(Exception e)
		{
			// When an exception is thrown, rule keeps its original text and that text is returned.
			AppLogger.info("regex:" + regex + "\r\n content:" + rule);
			ErrorLogger.logError(e);
		}
		return rule;
	}

	@Override
	public void process(Object contentItem, List responseItems, List itemQueue,
			Map sessionMap, ResultSink resultItemHandler) {
		processItem((CrawlItem)contentItem, responseItems, itemQueue, sessionMap,resultItemHandler);
	}

    
}
