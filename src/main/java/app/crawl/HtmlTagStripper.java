/*
 * Removes the HTML tags listed in a node's tag specs from its content, then passes the node on to
 * the sink. A plain name deletes that element's opening and closing tags but keeps the text
 * inside. A name ending in "+" cuts out whole elements together with everything nested in them. A
 * spec may also be written as "<name>" or "<name>+", and a few keywords remove whitespace or
 * entity text. Nodes with no tags or with empty content are emitted unchanged.
 */
package app.crawl;

import com.evsaro.crawler.bean.HtmlNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HtmlTagStripper
 * 
 * 去除HTML标签内容（将整个标签全文一并删除）
 * 
 */
public final class HtmlTagStripper extends AbstractRuleProcessor implements RuleProcessor {
	/**
	 * Keyword specs map to regular expressions that are removed from the content; "enter" matches
	 * any line-break style. The map is static and shared by all instances.
	 */
	private static Map<String, String> entityMap = new HashMap<String, String>();
	
	static {
		entityMap.put("nbsp", "&nbsp;");
		entityMap.put("space", " ");
		entityMap.put("enter", "\r\n|\n|\r");
		entityMap.put("tab", "\t");
	}

	public final void processNode(HtmlNode node, List<HtmlNode> siblings, List<List<HtmlNode>> parents, Map<String, String> dic,
			ResultSink<HtmlNode> sink) {
		if (node.getTags() == null || node.getTags().length <= 0) {
			sink.emit(node, siblings, parents, dic);
			return;
		}
		if (node.getContent() == null || "".equals(node.getContent())) {
			sink.emit(node, siblings, parents, dic);
			return;
		}
		// Each tag is applied to the output of the previous one, so the order of the list matters.
		if (node.getTags() != null) {
			for (String tag : node.getTags()) {
				String newContent = stripTag(node.getContent(), tag);
				node.setContent(newContent);
			}
		}
		sink.emit(node, siblings, parents, dic);
	}
	
	public final String stripTag(String content, String tag) {
		String tagName = tag;
		// 检查是否 <xxx>+
		Matcher tagMatcher = Pattern.compile("(<(.*)>\\+|<(.*)>)").matcher(tagName);
			if (tagMatcher.find()) {
			String group2 = tagMatcher.group(2);// <xxx>+
			String group3 = tagMatcher.group(3);// <xxx>
			if (group2 != null) {
				tagName = group2 + "+";
			} else if (group3 != null) {
				tagName = group3;
			}
		}
		// 以+结尾：连同嵌套内容整段删除
		if (tagName.endsWith("+")) {
			String nestedTagName = tagName.substring(0, tagName.length() - 1);// 去除+号
			return stripNestedTag(content, nestedTagName);
		}
		// A keyword spec still falls through to the tag pattern below, so "tab" also deletes any
		// tag whose name starts with "tab".
		if (entityMap.containsKey(tagName)) {
			content = content.replaceAll(entityMap.get(tagName), "");
		}
		// The name is matched as a case-insensitive prefix and inserted into the pattern
		// unescaped, so "p" also removes "<pre>" and "<param>" tags along with their attributes.
		Pattern p2 = Pattern.compile("</?\\s*?" + tagName + ".*?>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		return p2.matcher(content).replaceAll("");
	}

	/**
	 * 去除嵌套的html标签 
	 */
	private final String stripNestedTag(String html, String tagName) {
		// Removes the first element with this name up to its matching close tag, treating nested
		// opens of the same name as added depth, and swallows any whitespace after each tag. For
		// example, "a<div>x<div>y</div></div>b" becomes "ab".
		StringBuffer sb = new StringBuffer();
		Pattern p2 = Pattern.compile("(<[\\s]*" + tagName + ".*?>)[\\s]*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		Matcher m2 = p2.matcher(html);
		if (!m2.find()) {
			return html; // 跳过
		}
		int lastPos = 0;
		int tagCount = 0;
		lastPos = m2.end();
		int bodyStart = lastPos;
		// lastPos minus the match length is where the opening tag starts, and the text before it
		// is kept.
		sb.append(html.substring(0, lastPos - m2.group().length()));
		// next is found in the original html, and the recursion below continues only while it is
		// true.
		boolean next = m2.find();
		// 找结尾
		Pattern p3 = Pattern.compile("(<([/]?)[\\s]*" + tagName + ".*?>)[\\s]*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		Matcher m3 = p3.matcher(html);
		while (m3.find(lastPos)) {
			String startTag = m3.group(2);// 结束标签时为'/'
			lastPos = m3.end();
			if (startTag != null && "/".equals(startTag)) {// 遇到结束标签
				if (tagCount == 0) {
					sb.append(html.substring(lastPos));
					// Setting bodyStart to -1 marks that a matching close tag was found, so the
					// append below is skipped.
					bodyStart = -1;
					break;
				} else {
					tagCount--;
				}
			}else {
				tagCount++;
			}
		}
		// When no matching close tag exists, only the opening tag is dropped and its body stays.
		if (bodyStart >= 0) {
			// 没有结束标签：只去除开始标签，保留其后的内容
			sb.append(html.substring(bodyStart));
		}
		String currentHtml = sb.toString();
		// 还有没有下一对标签
		if (!next) {
			return currentHtml;
		} else {
			// 递归
			return stripNestedTag(currentHtml, tagName);
		}
	}

	@Override
	public void process(Object source, List siblings, List parents, Map dic, ResultSink sink) {
		processNode((HtmlNode) source, siblings, parents, dic, sink);
	}
}
