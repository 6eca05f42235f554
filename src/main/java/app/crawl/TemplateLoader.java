/*
 * Loads a class-path resource as UTF-8 text and throws CrawlException when it is missing or
 * unreadable.
 */
package app.crawl;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a template from the class path.
 */
public final class TemplateLoader {

	private TemplateLoader() {
	}

	public static String load(String name) {
		// A name without a leading slash resolves against this class's package.
		try (InputStream in = TemplateLoader.class.getResourceAsStream(name)) {
			if (in == null) {
				throw new CrawlException("Template not found: " + name);
			}
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new CrawlException(e.getMessage());
		}
	}
}
