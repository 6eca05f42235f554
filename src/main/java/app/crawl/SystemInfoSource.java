/*
 * Supplies host hardware and operating-system information as typed objects and arrays.
 */
package app.crawl;

public interface SystemInfoSource {

    CpuInfo getProcessor();

    OsInfo getMemory();

    CpuCache[] getPowerSources();

    OsFileStore[] getFileStores();

    CpuFeature[] getDisplays();
}
