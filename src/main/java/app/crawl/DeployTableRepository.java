package app.crawl;

import com.evsaro.crawler.model.Crawler_DeployTable;

import java.util.List;

public interface DeployTableRepository {
    
    Crawler_DeployTable findById(Long id);
    
    List<Crawler_DeployTable> findAll();
    
    List<Crawler_DeployTable> findByGroupId(Long groupID);
    
    List<Crawler_DeployTable> findByGroupAndKeyword(Long groupID, String status, String keyword);
    
    Crawler_DeployTable findLatest();
    
    boolean existsById(Long id);
    
    Long insertAndGetId(Crawler_DeployTable table);
    
    boolean updateRecord(Crawler_DeployTable table);
    
    boolean deleteById(Long id);
    
    boolean updateStatus(Long id, Long groupID, String status);
    
    DeployInfo toRecord(Crawler_DeployTable table);
    
    List<DeployInfo> findRecordsByGroup(Long groupID, String keyword);
    
    DeployInfo findRecordById(Long id);
    
    boolean isNameTaken(Long siteId, Long oldId, String newName);
}
