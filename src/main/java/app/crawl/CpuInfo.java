package app.crawl;

public interface CpuInfo {

	String getTitle();
	void setTitle(String title);
	String getCharset();
	void setCharset(String charset);
	long getTimeout();
	void setTimeout(long timeout);
	String getUserAgent();
	void setUserAgent(String userAgent);
	boolean isEnabled();
	void setEnabled(boolean enabled);
	String getReferer();
	void setReferer(String referer);
	String getCookie();
	void setCookie(String cookie);
	String getProxyHost();
	void setProxyHost(String proxyHost);
	
	double getWeight();
	long[] getRetryCodes();
	double getScore();
	double getRatio();
	
	double[] getWeights();
	
	long[][] getRanges();
	long getMaxSize();
	String getRegex();
	
	int getPriority();
	int getRetries();
}
