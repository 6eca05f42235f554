/*
 * An in-memory zip export: an id, the zip stream and the byte stream it writes into, text entries
 * and a summary.
 */
package app.crawl;

import java.io.ByteArrayOutputStream;
import java.util.zip.ZipOutputStream;

/**
 * The zip file an export writes, in memory.
 */
public interface ExportBuffer {

	void setId(Integer id);

	void setZipOutput(ZipOutputStream zipOutput);

	void setByteOutput(ByteArrayOutputStream byteOutput);

	ZipOutputStream getOutputStream();

	ByteArrayOutputStream getByteStream();

	void addEntry(String name, String text);

	String getSummary();
}
