/*
 * Fetches a page for a site through the context's site fetcher and returns its source as plain
 * text, prefixed with the fetch time and size. Only callers holding the "viewCodeServlet"
 * permission get the page, and POST is handled the same way as GET. Other callers receive a JSON
 * body with code "401", and the response status is left unchanged.
 */
package app.crawl;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * ViewCodeServlet
 * 
 * 在线查看源码
 * 
 */
public class ViewCodeServlet extends HttpServlet {

	public void doPost(HttpServletRequest req, HttpServletResponse resp) {
		doGet(req, resp);
	}

	public void doGet(HttpServletRequest req, HttpServletResponse resp) {

		AppContext appContext = AppContextHolder.getInstance().getContext();

		if (!appContext.getServices().getPermissionService().hasPermission("viewCodeServlet")) {
			Map<String, String> msg = new HashMap<String, String>(2);
			msg.put("code", "401");
			msg.put("message", ErrorMessages.getMessage("common.no.permissions"));
			resp.setCharacterEncoding("UTF-8");
			resp.setContentType("text/plain");
			try {
				resp.getWriter().write(JsonUtil.toJson(msg));
				resp.getWriter().close();
			} catch (IOException e) {

			}
			return;
		}

		String fetchUrl = req.getParameter("u");
		if (fetchUrl != null && !"".equals(fetchUrl)) {
			fetchUrl = UrlUtil.normalize(fetchUrl);
		}
		if (fetchUrl == null || (!fetchUrl.startsWith("http://") && !fetchUrl.startsWith("https://"))) {
			return;
		}
		// A missing or non-numeric siteId makes Long.valueOf throw NumberFormatException.
		Long siteId = Long.valueOf(req.getParameter("siteId"));
		CachedPage result = appContext.getSiteFetcher().fetch(siteId, null, fetchUrl, null, null);

		NumberFormat df = new DecimalFormat("#,##0.###");
		int contentLength = 0;
		if (result.getText() != null) {
			contentLength = result.getText().length();
		}

		Long useTime = result.getElapsedTime();
		// A null page text is appended to the output as the string "null".
		String content = result.getText();

		// 抓取时间为XXXms、文件大小为XXXKB
		StringBuilder sb = new StringBuilder();
		sb.append(ErrorMessages.getMessage("view.code.time")).append(useTime).append("ms\r\n");
		// The size is the character count divided by 1024, so 2,560 characters print as "2.5KB";
		// it counts characters, not bytes.
		sb.append("Content Length：").append(df.format(contentLength / 1024.0)).append("KB\r\n\r\n");
		sb.append(content);

		// 输出源码(纯文本,不作为HTML运行)
		resp.reset();
		resp.setContentType("text/plain");
		// The page is written in its own charset, or in UTF-8 when none is known.
		resp.setCharacterEncoding(result.getCharset() == null ? "UTF-8" : result.getCharset());
		try {
			resp.getWriter().print(sb.toString());
			resp.getWriter().close();
		} catch (IOException ex) {
		}
	}

}
