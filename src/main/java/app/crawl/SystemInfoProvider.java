/*
 * Answers system-information queries and keeps the OS and CPU objects after the first request for
 * each, while the other three queries call their static readers again every time. CPU details come
 * from the Windows registry under HKEY_LOCAL_MACHINE through JNA, so getProcessor depends on that
 * registry being present.
 */
package app.crawl;

import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.WinReg;

public class SystemInfoProvider implements SystemInfoSource
{
    private CpuInfo cpuInfo;
    private OsInfo osInfo;

    @Override
    public OsInfo getMemory()
    {
        // Created on the first call; later calls return the same instance.
        if (osInfo == null)
        {
            osInfo = new OsInfoImpl();
        }
        return osInfo;
    }

    @Override
    public CpuInfo getProcessor()
    {
        if (cpuInfo == null)
        {
            // The object is cached before the registry is read, so it is kept even if some values
            // stay unset.
            cpuInfo = new CpuInfoImpl();
            
            final String cpuKeyPath = "HARDWARE\\DESCRIPTION\\System\\CentralProcessor";
            final String[] cpuKeys = Advapi32Util.registryGetKeys(
                    WinReg.HKEY_LOCAL_MACHINE, cpuKeyPath);
            
            // Only the first processor subkey is read; with none, the cached object is returned
            // with no fields set.
            if(cpuKeys.length > 0)
            {
            	 String processorKeyPath = cpuKeyPath + "\\" + cpuKeys[0];
            	 
            	 String identifier = Advapi32Util.registryGetStringValue(
                         WinReg.HKEY_LOCAL_MACHINE, processorKeyPath,
                         "Identifier");
            	 cpuInfo.setIdentifier(identifier);
            	 
            	 String processorNameString = Advapi32Util.registryGetStringValue(
                         WinReg.HKEY_LOCAL_MACHINE, processorKeyPath,
                         "ProcessorNameString");
            	 cpuInfo.setName(processorNameString);
            	
            	 String vendorIdentifier = Advapi32Util.registryGetStringValue(
                         WinReg.HKEY_LOCAL_MACHINE, processorKeyPath,
                         "VendorIdentifier");
            	 cpuInfo.setVendor(vendorIdentifier);
            }
           
        }
        return cpuInfo;
    }

    /**
     * Not cached, so each call reads again.
     */
    @Override
    public CpuCache[] getPowerSources()
    {
        return CpuCacheReader.read();
    }

    @Override
    public OsFileStore[] getFileStores()
    {
        return CpuCoreReader.listDisks();
    }

    @Override
    public CpuFeature[] getDisplays()
    {
        return CpuFeatureReader.read();
    }


}
