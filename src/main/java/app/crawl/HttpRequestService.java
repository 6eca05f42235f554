/*
 * Manages stored HTTP request configurations and a cache of their parsed form. getRequestInfo
 * serves HttpRequestInfo from the request cache; on a miss it loads the record and converts it
 * through toRequestInfo. updateRequest, replaceRequest and deleteRequest remove the cached entry,
 * and the latter two also clear indexes through clearByRequest, so the next read reloads the
 * record. createRequest picks a free name with isNameTaken, fills in defaults and delegates to
 * saveRequest, which stamps the dates. Reads that need the header text open their own persistence
 * manager with a fetch group, so the field is loaded before the manager closes.
 */
package app.crawl;

import com.evsaro.common.datastore.Text;
import com.evsaro.crawler.model.Crawler_HttpRequestTable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;

public final class HttpRequestService  implements RequestService{
	private AppContext context;
	
	public HttpRequestService(AppContext context){
		this.context = context;
	}

	@Override
	public boolean isNameTaken(Long reqId, String name) {
		String query = "select from " + Crawler_HttpRequestTable.class.getName() +" where name==:p" ;
		@SuppressWarnings("unchecked")
		List<Crawler_HttpRequestTable> objs = (List<Crawler_HttpRequestTable>)context.getDataSession().query(query, name);
		
		if(objs != null && !objs.isEmpty()){
			//不管是什么情况，如果已经存在已经很名称就算冲突
			if(reqId == null){
				return true;
			}
			//有不是当前名称下Id的情况,一样算冲突
			for(Crawler_HttpRequestTable obj : objs){
				if(!obj.getId().equals(reqId)){
					return true;
				}
			}
		}

		return false;
	}
	
	@Override
	public HttpRequestInfo getRequestInfo(Long reqId) {
		HttpRequestInfo reqInfo = null;
		//从缓存中查找请求配置
		if(context.getCacheManager().getRequestCache().containsKey(reqId.toString())){
			reqInfo = context.getCacheManager().getRequestCache().get(reqId.toString());
		}else{
			PersistenceManager _pm = context.getDataSession().getPersistenceManager();
			try {
				Crawler_HttpRequestTable requestTable = (Crawler_HttpRequestTable) context.getDataSession().getById(_pm, Crawler_HttpRequestTable.class, reqId);
				if(requestTable != null){
					// toRequestInfo runs inside the try, so its field reads happen while the
					// manager is still open.
					reqInfo = toRequestInfo(requestTable);
				}				
			} finally {
				_pm.close();
			}
			context.getCacheManager().getRequestCache().put(reqId.toString(), reqInfo);
		}
		return reqInfo;
	}
	
	private HttpRequestInfo toRequestInfo(Crawler_HttpRequestTable reqTable){
		Map<String, String> headers = null;
		
		if(reqTable.getRequestHeaders() != null){
			String _requestHeaders = reqTable.getRequestHeaders().getValue();
			headers = new HashMap<String, String>();
			// Header lines may end in CRLF, LF or CR.
			String[] headerLines = _requestHeaders.split("\r\n|\n|\r");
			for(String header : headerLines){
				// The limit of 2 keeps later colons in the value, so "Host: a:80" gives key "Host"
				// and value "a:80"; lines without a colon are dropped.
				String[] nameValue = header.split(":", 2);
				if(nameValue.length == 2){
					headers.put(nameValue[0].trim(), nameValue[1].trim());
				}
			}
		}
		
		HttpRequestInfo reqInfo = new HttpRequestInfo();
		reqInfo.setId(reqTable.getId());
		reqInfo.setName(reqTable.getName());
		reqInfo.setUserAgent(reqTable.getUserAgent());
		reqInfo.setMethod(reqTable.getMethod());
		reqInfo.setEncoding(reqTable.getEncoding());
		reqInfo.setTimeout(reqTable.getTimeout());
		reqInfo.setHeaders(headers);
		reqInfo.setUuid(reqTable.getUuid());
		
		return reqInfo;
	}
	
	@Override
	public Long createRequest(String name, String encoding, String requestHeaders){
		
		//检查名字是否存在
		String _name = name;
		int repeat = 1;
		
		// If "job" is taken, it tries "job_1" through "job_20", then suffixes the current
		// milliseconds until a free name is found.
		while(isNameTaken(null, _name)){
			//最多尝试20次，再不行就直接用毫秒数作为后缀
			if(repeat <= 20){
				_name = name+"_"+repeat;
			}else{
				_name = name+"_"+System.currentTimeMillis();
			}
			
			repeat++;
		}
		
		Crawler_HttpRequestTable requestTable = new Crawler_HttpRequestTable();
		
		//基本数据
		requestTable.setName(_name);
		requestTable.setEncoding(encoding);

		// Null or empty headers leave the field unset rather than storing empty text.
		if(requestHeaders != null && !"".equals(requestHeaders)){
			Text value = new Text(requestHeaders);
			requestTable.setRequestHeaders(value);
		}
		
		//请求方式统一用GET
		requestTable.setMethod(HttpClient.HttpMethod.GET.name());
		
		//统一超时
		requestTable.setTimeout(6);

		return saveRequest(requestTable);
	}

	@Override
	public Long saveRequest(Crawler_HttpRequestTable requestTable) {
		
		Date createDate = new Date();
		
		// Both dates share one instant, so a new record starts with equal create and update times.
		requestTable.setCreateDate(createDate);
		requestTable.setUpdateDate(createDate);

		context.getDataSession().save(requestTable);
		
		return requestTable.getId();
	}
	
	@Override
	public Long updateRequest(Long id, String encoding, String requestHeaders){
		
		// getRequestTable throws CrawlException when the id is unknown.
		Crawler_HttpRequestTable requestTable = getRequestTable(id);
		
		//基本数据
		requestTable.setEncoding(encoding);

		// As on create, empty headers keep the stored value rather than clearing it.
		if(requestHeaders != null && !"".equals(requestHeaders)){
			Text value = new Text(requestHeaders);
			requestTable.setRequestHeaders(value);
		}
		requestTable.setUpdateDate(new Date());
		
		context.getDataSession().update(requestTable);
		
		//移除缓存
		context.getCacheManager().getRequestCache().remove(requestTable.getId().toString());
		
		return requestTable.getId();
	}

	@Override
	public Long replaceRequest(Crawler_HttpRequestTable requestTable) {
		Crawler_HttpRequestTable dataTable = getRequestTable(requestTable.getId());
		
		if(dataTable == null){
			throw new CrawlException("not found Crawler_HttpRequestTable(id="+requestTable.getId()+").");
		}
		
		requestTable.setUpdateDate(new Date());
		// Copies the stored creation time so the replacement keeps it while the update time moves
		// forward.
		requestTable.setCreateDate(dataTable.getCreateDate());
		
		Crawler_HttpRequestTable u_requestTable = (Crawler_HttpRequestTable) context.getDataSession().update(requestTable);
		
		//移除缓存
		context.getCacheManager().getRequestCache().remove(u_requestTable.getId().toString());
		//移除索引
		context.getCacheManager().clearByRequest(u_requestTable.getId());
		
		return u_requestTable.getId();
	}
	
	@Override
	public List<Crawler_HttpRequestTable> listRequests() {
		
		String query = "select from " + Crawler_HttpRequestTable.class.getName() +" order by createDate desc";
		
		@SuppressWarnings("unchecked")
		List<Crawler_HttpRequestTable> objs = null;
		PersistenceManager _pm = context.getDataSession().getPersistenceManager();
		try{
			// Adds requestHeaders to the fetch plan so it is loaded before the manager closes.
			_pm.getFetchGroup(Crawler_HttpRequestTable.class, "serializedField").addMember("requestHeaders");
			_pm.getFetchPlan().addGroup("serializedField");
			objs = (List<Crawler_HttpRequestTable>)context.getDataSession().queryWithManager(_pm, query);
			
			if(objs != null && !objs.isEmpty()){
				// Detached copies stay readable after the manager is closed below.
				objs = (List<Crawler_HttpRequestTable>) _pm.detachCopyAll(objs);
			}
		}finally {
			_pm.close();
		}

		return objs;
	}

	@Override
	public Crawler_HttpRequestTable getRequestTable(Long id) {
		Object requestTable = null;
		PersistenceManager _pm = context.getDataSession().getPersistenceManager();
		try{
			_pm.getFetchGroup(Crawler_HttpRequestTable.class, "serializedField").addMember("requestHeaders");
			_pm.getFetchPlan().addGroup("serializedField");
			requestTable = context.getDataSession().getById(_pm, Crawler_HttpRequestTable.class, id);
		}finally {
			_pm.close();
		}
		if(requestTable != null){
			return (Crawler_HttpRequestTable) requestTable;
		}else{
			throw new CrawlException("Object with id \""+id+"\" not found ! ");
		}
	}

	@Override
	public boolean deleteRequest(Long id) {
		Crawler_HttpRequestTable requestTable = (Crawler_HttpRequestTable) context.getDataSession().deleteObject(Crawler_HttpRequestTable.class, id);
		//移除缓存
		context.getCacheManager().getRequestCache().remove(id.toString());
		//移除索引
		context.getCacheManager().clearByRequest(requestTable.getId());
		
		return true;
	}
}
