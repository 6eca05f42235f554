/*
 * Answers GET requests with a site's newest crawl data rows, rendered by an exporter chosen from
 * the type parameter; the exporter also supplies the response content type.
 */
package app.crawl;

import com.evsaro.crawler.model.Crawler_CrawlDataTable;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The feed of a site's latest crawl data: /data?siteId=ID&type=rss (RssRenderer), else JSON
 * (CrawlDataExporter), with the exporter's content type.
 */
public class CrawlDataServlet extends HttpServlet {

	@SuppressWarnings("unchecked")
	public void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		AppContext context = AppContextHolder.getInstance().getContext();
		// A missing or non-numeric siteId makes Long.valueOf throw NumberFormatException.
		Long siteId = Long.valueOf(req.getParameter("siteId"));
		ContentExporter exporter = "rss".equals(req.getParameter("type")) ? new RssRenderer(context) : new CrawlDataExporter(context);
		// Rows come newest first by descending id, starting at offset 0 and limited to the
		// context's page size.
		List<Crawler_CrawlDataTable> rows = context.getDataSession().queryRange("select from "
				+ Crawler_CrawlDataTable.class.getName() + " where siteId == " + siteId + " order by id desc", 0, context.getPageSize());
		// Content type and encoding are set before getWriter, because the writer's character
		// encoding is fixed once the writer is obtained.
		resp.setContentType(exporter.getContentType());
		resp.setCharacterEncoding("UTF-8");
		resp.getWriter().write(exporter.exportRows(rows, siteId));
	}
}
