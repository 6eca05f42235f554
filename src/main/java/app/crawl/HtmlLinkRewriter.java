/*
 * Prepares fetched HTML for display. Root-relative href, src and action values are resolved
 * against baseUrl, a doctype is prepended, script blocks are removed, and a base tag for baseHref
 * is inserted after the first head tag.
 */
package app.crawl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlLinkRewriter {
  public static String rewriteLinks(final String html, final String baseUrl, String baseHref) {
    String newStr = RegexUtil.replaceAllWithCallback("(href|src|action)=[\"|'](.*?)[\"|']",
        html, new RegexUtil.ReplacementCallback() {
          @Override
          public String replace(String matchtext, String url) {
            if (!url.startsWith("/")) return matchtext;
            String resovledUrl = HtmlUtil.resolveUrl(baseUrl, url);
            // \Q..\E and quoteReplacement make the URL and its resolved form literal, so
            // characters such as ? or $ are not read as regex syntax.
            return matchtext.replaceFirst("\\Q" + url + "\\E", Matcher.quoteReplacement(resovledUrl));
          }
        }, 2);
    newStr = "<!DOCTYPE html>" + newStr;
    newStr = Pattern.compile("(<\\s*script[^>]*?>.*?</\\s*script[^>]*?>)", Pattern.DOTALL | Pattern.CASE_INSENSITIVE).matcher(newStr)
        .replaceAll("");
    newStr = Pattern.compile("(<\\s*head[^>]*?>)", Pattern.DOTALL | Pattern.CASE_INSENSITIVE).matcher(newStr)
        .replaceFirst("$1<base href=\"" + Matcher.quoteReplacement(baseHref) + "\"/>");
    return newStr;
  }
}
