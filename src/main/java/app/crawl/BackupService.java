package app.crawl;

import com.evsaro.crawler.model.Crawler_BackupTable;

import java.util.List;

/**
 * The backups (Crawler_BackupTable rows) and the upload of a file to restore.
 */
public interface BackupService {

	Long saveBackup(Long backupId, Long[] siteIds, String filename, String status, String remark);

	String uploadFile(String filename, byte[] content, Long id);

	List<Crawler_BackupTable> listBackups(Long siteId);

	List<Crawler_BackupTable> findBackupsByIds(List<Long> ids);
}
