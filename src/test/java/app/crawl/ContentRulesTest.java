/*
 * Tests the content rule processors without an app context. Each helper runs one RuleProcessor
 * with a sink that records only the item it receives, then checks that the processed node or item
 * was handed on unchanged in identity. The stripper cases check which tags, elements and
 * whitespace names are removed. The matcher cases check how matched values are resolved against
 * the page URL, and the last case checks HtmlLinkRewriter on a full page.
 */
package app.crawl;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.evsaro.crawler.bean.CrawlItem;
import com.evsaro.crawler.bean.HtmlNode;

public class ContentRulesTest {

	private static final String PAGE_URL = "http://list.example.com/list.html?cat=7";

	private final List<Object> emitted = new ArrayList<Object>();

	/**
	 * The sink ignores siblings, parents and the dictionary, and keeps only the item, in call
	 * order.
	 */
	private final ResultSink<Object> sink = (item, siblings, parents, dic) -> emitted.add(item);

	private String strip(String content, String... tags) {
		HtmlNode node = new HtmlNode();
		node.setTags(tags);
		node.setContent(content);
		RuleProcessor stripper = new HtmlTagStripper();
		stripper.process(node, null, null, null, sink);
		// The same node object must come out, with its content rewritten in place.
		assertEquals(node, emitted.get(0));
		return node.getContent();
	}

	private CrawlItem match(String url, String rule, String regex) {
		CrawlItem item = new CrawlItem();
		item.setEnabled(true);
		item.setFieldName("next");
		item.setUrl(url);
		item.setRule(rule);
		item.setRegex(regex);
		RuleProcessor matcher = new PageMatcher();
		matcher.process(item, null, null, null, sink);
		assertEquals(item, emitted.get(0));
		return item;
	}

	@Test
	public void stripperRemovesEachTagAndHandsTheNodeOn() {
		// Tag names work with or without angle brackets and match regardless of case; only the
		// tags go and their text stays.
		assertEquals("Hello world!", strip("<FONT color=\"red\">Hello</font> <span>world</span>!", "<font>", "span"));
	}

	@Test
	public void tagPlusRemovesTheElementsWithTheirNestedContent() {
		// "<div>+" removes the element with its content, nested divs included: "1<div>2</div>3"
		// goes as one block.
		assertEquals("a b c", strip("a <div class=\"x\">1<div>2</div>3</div>b <div>4</div>c", "<div>+"));
		// A trailing "<div>" with no closing tag loses only the tag and keeps its text "c".
		assertEquals("a <p>b</p>c", new HtmlTagStripper().stripTag("a <div>1</div><p>b</p><div>c", "<div>+"));
	}

	@Test
	public void entityNamesStripTheirCharacters() {
		// "nbsp", "space", "enter" and "tab" remove &nbsp;, spaces, CR/LF and tabs, joining the
		// letters.
		assertEquals("abcde", strip("a&nbsp;b c\r\nd\te", "nbsp", "space", "enter", "tab"));
	}

	@Test
	public void matcherFillsEachMatchedValueFromTheUrl() {
		// Each value captured by "=(\S+)" is resolved against the page URL: "?cat=7&page=1" keeps
		// list.html and its quotes, while "/p/2.html" resolves from the host root.
		CrawlItem item = match(PAGE_URL, "first=\"?cat=7&page=1\" second=/p/2.html", "=(\\S+)");
		assertEquals("first=\"http://list.example.com/list.html?cat=7&page=1\" second=http://list.example.com/p/2.html",
				item.getResult());
	}

	@Test
	public void singleValueRuleWithoutRegexIsExtractedDirectly() {
		// With no regex, the whole trimmed rule is taken as one value and resolved relative to
		// list.html.
		assertEquals("http://list.example.com/page2.html", match(PAGE_URL, " page2.html ", null).getResult());
	}

	@Test
	public void emptyValueLeavesTheRuleText() {
		// With no page URL there is nothing to resolve against, so the result stays the rule text.
		assertEquals("next: ?page=2", match(null, "next: ?page=2", "(\\?\\S+)").getResult());
	}

	@Test
	public void rewriterResolvesRootRelativeLinksOnly() {
		String html = "<html><HEAD><script src=\"a.js\">go();</script></head><body><a href=\"/buy?p=$5\">n</a>"
				+ "<img src='img/a.png'><a href=\"https://other.org/x\">o</a></body></html>";
		// The rewriter adds a doctype, swaps the script for a base tag in the head and makes only
		// "/buy" absolute; "img/a.png" and the absolute link stay, and "$5" is copied literally.
		assertEquals("<!DOCTYPE html><html><HEAD><base href=\"http://h.com/d/\"/></head><body>"
				+ "<a href=\"http://h.com/buy?p=$5\">n</a><img src='img/a.png'><a href=\"https://other.org/x\">o</a></body></html>",
				HtmlLinkRewriter.rewriteLinks(html, "http://h.com/d/p.html?id=1", "http://h.com/d/"));
	}
}
