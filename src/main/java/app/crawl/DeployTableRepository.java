/*
 * Declares the storage contract for Crawler_DeployTable rows: lookups by id, by site or by site,
 * status and time value, insert returning the new id, update and delete calls returning booleans,
 * a per-site name check that takes the old id, and conversion of rows into DeployInfo records.
 */
package app.crawl;

import com.evsaro.crawler.model.Crawler_DeployTable;

import java.util.List;

public interface DeployTableRepository {
    
    Crawler_DeployTable findById(Long id);
    
    List<Crawler_DeployTable> findAll();
    
    List<Crawler_DeployTable> findBySiteId(Long siteId);
    
    List<Crawler_DeployTable> findByStatus(Long siteId, String status, String when);
    
    Crawler_DeployTable findUrlImportDeploy();
    
    boolean existsBySiteId(Long siteId);
    
    Long insertAndGetId(Crawler_DeployTable table);
    
    boolean updateRecord(Crawler_DeployTable table);
    
    boolean deleteById(Long id);
    
    boolean updateStatus(Long id, Long siteId, String status);
    
    DeployInfo toRecord(Crawler_DeployTable table);
    
    List<DeployInfo> findActiveRecords(Long siteId, String when);
    
    DeployInfo findRecordById(Long id);
    
    boolean isNameTaken(Long siteId, Long oldId, String newName);
}
