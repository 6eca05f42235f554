/*
 * Declares read/write accessors for processor identity fields such as vendor, model, family,
 * stepping and the 64-bit flag, plus read-only queries for load, ticks, uptime, serial number and
 * logical and physical core counts.
 */
package app.crawl;

public interface CpuInfo {

	String getVendor();
	void setVendor(String vendor);
	String getName();
	void setName(String name);
	long getVendorFrequency();
	void setVendorFrequency(long vendorFrequency);
	String getIdentifier();
	void setIdentifier(String identifier);
	boolean isCpu64bit();
	void setCpu64bit(boolean cpu64bit);
	String getStepping();
	void setStepping(String stepping);
	String getModel();
	void setModel(String model);
	String getFamily();
	void setFamily(String family);
	
	double getLoadSinceLastCall();
	long[] getTicks();
	double getCurrentLoad();
	double getLoadAverage();
	
	double[] getProcessorLoadsSinceLastCall();
	
	long[][] getProcessorTicks();
	long getUptime();
	String getSerialNumber();
	
	int getLogicalProcessorCount();
	int getPhysicalProcessorCount();
}
