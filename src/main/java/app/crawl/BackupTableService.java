/*
 * Records backup jobs in the data store and hands their work to the queue context. saveBackup
 * either updates the status of an existing record, or creates a new record and then submits an
 * export request keyed by the filename and carrying that record's id. uploadFile stores the file
 * and queues a task message for it. listBackups and findBackupsByIds read records back, newest
 * first and oldest first respectively.
 */
package app.crawl;

import com.evsaro.crawler.model.Crawler_BackupTable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class BackupTableService implements BackupService {
	private AppContext context;
	
	public BackupTableService(AppContext context) {
		this.context = context;
	}

	@Override
	public Long saveBackup(Long backupId, Long[] siteIds, String filename, String status, String remark) {
		
		DataSession dataSession = context.getDataSession();
		
		Crawler_BackupTable backupTable = null;
		// A given id means a status update only; the remark, filename and site ids passed on this
		// path are not used.
		if(backupId != null){
			backupTable = dataSession.getById(Crawler_BackupTable.class, backupId);
			
			if(backupTable == null){
				throw new CrawlException("Object with id \""+backupId+"\" not found ! ");
			}else{
				backupTable.setStatus(status);
				dataSession.update(backupTable);
			}
		}else{
			backupTable = new Crawler_BackupTable();
			backupTable.setId(backupId);
			backupTable.setRemark(remark);
			// A site id is stored only when exactly one site is given; with zero or several sites
			// it stays unset, while the full array still goes to the export request.
			if(siteIds != null && siteIds.length == 1){
				backupTable.setSiteId(siteIds[0]);
			}
			
			backupTable.setCreateDate(new Date());
			backupTable.setFilename(filename);
			backupTable.setStatus(status);
			dataSession.save(backupTable);

			// Submitted after save so the request carries the id the record holds once saved.
			context.getQueueContext().submit(new ExportRequest.Builder().setBackupKey(filename).setTaskId(backupTable.getId())
					.setSiteIds(siteIds).setKind(CrawlKind.BACKUP.name()).setParams(new HashMap<String, String>()).build());
		}
		
		return backupTable.getId();
	}

	@Override
	public String uploadFile(String filename, byte[] content, Long id) {
		//这个方法是把文件保存在服务器上
		context.getFileService().saveFile(filename, content);
		
		HashMap<String, String> flags = new HashMap<String, String>();
		
		QueueContext dispatcher = context.getQueueContext();
		
		TaskMessage message = new TaskMessage.Builder().setId(id).setParams(flags).setFileName(filename).build();

		dispatcher.submit(message);

		return ErrorMessages.getMessage("file.upload.restore");
	}

	@Override
	public List<Crawler_BackupTable> listBackups(Long siteId) {
		
		String query = "select from " + Crawler_BackupTable.class.getName();
		if(siteId != null){
			query += " where siteId=="+siteId;
		}
		query += " order by createDate desc";

		return (List<Crawler_BackupTable>)context.getDataSession().query(query);
	}

	@Override
	public List<Crawler_BackupTable> findBackupsByIds(List<Long> ids) {
		// Null or empty input returns null, not an empty list.
		if(ids != null && !ids.isEmpty()){
			
			//select x where :p.contains(y)
			String query = "select from " + Crawler_BackupTable.class.getName() +" where :p.contains(id) order by createDate asc";
			return (List<Crawler_BackupTable>)context.getDataSession().query(query, ids);
		}else{
			return null;
		}
	}
}
