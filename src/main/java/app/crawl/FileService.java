package app.crawl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The files of the crawler (backups, uploads, plugins), kept under the folder the setting
 * system.file.dir names.
 */
public class FileService {

	public String resolvePath(String key) {
		return new File(ConfigHolder.getInstance().getProperty("system.file.dir"), key).getAbsolutePath();
	}

	public void saveFile(String key, byte[] content) {
		File file = new File(resolvePath(key));
		try {
			Files.createDirectories(file.getParentFile().toPath());
			Files.write(file.toPath(), content);
		} catch (IOException e) {
			throw new CrawlException(ErrorMessages.getMessage("file.save.failed", key));
		}
	}
}
