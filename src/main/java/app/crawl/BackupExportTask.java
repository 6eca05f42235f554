/*
 * Builds a zip export for a set of sites and can resume from partial output held in the cache.
 * execute first copies any cached zip entries into a fresh in-memory zip and attaches its streams
 * to an ExportBuffer. ExportWriter then adds the export data, and the finished bytes go to the
 * file and backup services before the cache entry is dropped. On an ExportException the partial
 * bytes are cached under the same backup key and a new BACKUP request is queued, which
 * copyZipEntries picks up on the next run.
 */
package app.crawl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 数据导出任务
 */
public final class BackupExportTask extends BaseTask {
    
    private AppContext services;
    
    /**
     * The context passed in supplies every service used here: cache, file, backup, system config
     * and the task queue adapter.
     */
    public BackupExportTask(AppContext services) {
        this.services = services;
    }
    
    @Override
    public void execute(CrawlEvent event) {

        // The event is cast without a check, so only ExportRequest events may reach this task; the
        // id is set before the try block, so a failure converting it is not handled by either
        // catch.
        ExportRequest request = (ExportRequest) event;
        Map<String, String> map = request.getParams();
        ExportBuffer buffer = new ExportBufferImpl();
        buffer.setId(Integer.valueOf(request.getId()));
        
        try {
            // Must run first, because it attaches the zip and byte streams to the buffer that the
            // writer and uploadBackup then use.
            copyZipEntries(buffer, request.getBackupKey());
            
            ExportWriter exportWriter = new ExportWriter(request.getSiteIds(), request.getOwner());
            exportWriter.write(buffer, request.getSiteIds(), request.getUserName(), map);
            
            uploadBackup(buffer, request.getBackupKey(), request.getSiteIds(), request.getTaskId());
            
            AppLogger.info("Export finished. " + buffer.getSummary());
        } catch (ExportException ex) {
            saveBackupBytes(buffer, request.getBackupKey());
            ErrorLogger.logError(ex);
            
            // The follow-up request carries the same backup key, sites, owner, user and params, so
            // the partial zip cached just above is copied back in when it runs.
            ExportRequest next = new ExportRequest.Builder()
                    .setBackupKey(request.getBackupKey())
                    .setTaskId(request.getTaskId())
                    .setSiteIds(request.getSiteIds())
                    .setOwner(request.getOwner())
                    .setUserName(request.getUserName())
                    .setKind(CrawlKind.BACKUP.name())
                    .setParams(map).build();

            getCrawlQueue().submit(next);
        } catch (Exception e) {
            ErrorLogger.logError(e);
            
            // Any other failure records the backup with status "2" and the exception message, and
            // discards the cached partial bytes so no later run resumes from them.
            services.getBackupService().saveBackup(request.getTaskId(), request.getSiteIds(), request.getBackupKey(), "2", e.getMessage());
            services.getCacheService().remove(request.getBackupKey());
        }
    }
    
    /**
     * Closes the buffer's output stream before reading the bytes so pending output is written
     * first; a close failure is only logged and the bytes gathered so far are still cached.
     */
    private void saveBackupBytes(ExportBuffer buffer, String backupKey) {
        try {
            buffer.getOutputStream().close();
        } catch (IOException e) {
            ErrorLogger.logError(e);
        }
        byte[] bytes = buffer.getByteStream().toByteArray();
        services.getCacheService().put(backupKey, bytes);
    }
    
    /**
     * Same close-then-read step as saveBackupBytes, but the bytes go to the file service, the
     * backup is recorded with status "1", and the cache entry is removed since nothing is left to
     * resume.
     */
    private void uploadBackup(ExportBuffer buffer, String backupKey, Long[] siteIds, Long taskId) {
        try {
            buffer.getOutputStream().close();
        } catch (IOException e) {
            ErrorLogger.logError(e);
        }
        byte[] bytes = buffer.getByteStream().toByteArray();
        services.getFileService().saveFile(backupKey, bytes);
        services.getBackupService().saveBackup(taskId, siteIds, backupKey, "1", null);
        services.getCacheService().remove(backupKey);
    }
    
    private void copyZipEntries(ExportBuffer buffer, String backupKey) {

        // Null means there is no earlier partial export; the new zip then starts empty, but its
        // streams are still attached to the buffer.
        byte[] backupBytes = services.getCacheService().get(backupKey);
        
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(bos);
        buffer.setZipOutput(zos);
        buffer.setByteOutput(bos);
        
        if (backupBytes != null) {

            ByteArrayInputStream bis = new ByteArrayInputStream(backupBytes);
            try {
                ZipInputStream zip = new ZipInputStream(bis);
                ZipEntry entry = null;

                while ((entry = zip.getNextEntry()) != null) {

                    // A new ZipEntry with only the name is created, so the copy's sizes and
                    // compression are worked out again as its data is written.
                    zos.putNextEntry(new ZipEntry(entry.getName()));

                    if (!entry.isDirectory()) {
                        byte[] rb = new byte[1024];

                        int ch;
                        int availableSize = 0;
                        while ((ch = zip.read(rb)) != -1) {
                            availableSize += ch;
                            zos.write(rb, 0, ch);
                            // Flushes roughly every 10000 bytes: with full 1024-byte reads the
                            // counter reaches 10240 on the tenth read, flushes and restarts at
                            // zero.
                            if (availableSize > 10000) {
                                zos.flush();
                                availableSize = 0;
                            }
                        }

                        zos.flush();
                    }

                    zos.closeEntry();
                }

                zip.close();
            } catch (IOException e) {
                // a partial backup that cannot be copied fails the export
                throw new CrawlException(e.getMessage());
            }
        }
    }
    
    /**
     * Builds a key like /backup/<name>_yyyyMMdd.zip, dated in the configured system time zone, and
     * lets the file service resolve it to a path; the same name on the same day gives the same
     * key.
     */
    public String buildBackupPath(String name) {
        Date date = new Date();
        
        String backupKey = "/backup/" + name + "_" + DateFormats.format(date, "yyyyMMdd", services.getSystemConfig().getTimeZone()) + ".zip";
        
        return services.getFileService().resolvePath(backupKey);
    }
    
    /**
     * Export follow-ups are submitted to the task queue that the services context exposes through
     * its task queue adapter.
     */
    @Override
    protected QueueContext getCrawlQueue() {
        return services.getTaskQueueAdapter().getTaskQueue();
    }

}
