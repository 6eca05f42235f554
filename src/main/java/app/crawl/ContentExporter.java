package app.crawl;

import com.evsaro.crawler.model.Crawler_CrawlDataTable;

import java.util.List;

/**
 * Turns crawled data rows into a document, using the field map of the given id.
 */
public interface ContentExporter {

	String exportRows(List<Crawler_CrawlDataTable> rows, Long id);

	String getContentType();
}
