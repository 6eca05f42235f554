/*
 * Writes text entries into a zip stream and records their names for a summary. The zip and byte
 * streams are set separately, and setZipOutput must come before addEntry.
 */
package app.crawl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ExportBufferImpl implements ExportBuffer {

	private Integer id;
	private ZipOutputStream zipOutput;
	private ByteArrayOutputStream byteOutput;
	private final List<String> written = new ArrayList<String>();

	@Override
	public void setId(Integer id) {
		this.id = id;
	}

	@Override
	public void setZipOutput(ZipOutputStream zipOutput) {
		this.zipOutput = zipOutput;
	}

	@Override
	public void setByteOutput(ByteArrayOutputStream byteOutput) {
		this.byteOutput = byteOutput;
	}

	@Override
	public ZipOutputStream getOutputStream() {
		return zipOutput;
	}

	@Override
	public ByteArrayOutputStream getByteStream() {
		return byteOutput;
	}

	@Override
	public void addEntry(String name, String text) {
		try {
			zipOutput.putNextEntry(new ZipEntry(name));
			// Text is written as UTF-8 bytes, so entries must be decoded as UTF-8.
			zipOutput.write(text.getBytes(StandardCharsets.UTF_8));
			zipOutput.closeEntry();
		} catch (IOException e) {
			// Only the IOException's message is carried into the CrawlException.
			throw new CrawlException(e.getMessage());
		}
		// A name is recorded only after its entry closes, so a failed entry never shows in the
		// summary.
		written.add(name);
	}

	@Override
	public String getSummary() {
		// For example, id 7 after entries a.json and b.json gives Export 7 wrote [a.json, b.json].
		return "Export " + id + " wrote " + written;
	}
}
