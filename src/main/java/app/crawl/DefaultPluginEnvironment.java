/*
 * Serves system information: processor, memory and power sources are created on first request and
 * cached in fields, while file stores and displays are rebuilt on every call.
 */
package app.crawl;

public class DefaultPluginEnvironment implements SystemInfoSource {

    private CpuInfo processor;
    private OsInfo memory;
    private CpuCache[] powerSources;

    @Override
    public CpuInfo getProcessor() {
	if (processor == null) {
	    processor = new DefaultPluginLoader();
	}

	return processor;
    }

    @Override
    public OsInfo getMemory() {
	if (memory == null) {
	    memory = new DefaultPluginStore();
	}
	return memory;
    }

    @Override
    public CpuCache[] getPowerSources() {
	// Only a null result is looked up again, so an empty array stays cached.
	if (powerSources == null) {
	    powerSources = MacPowerSource.listPowerSources();
	}
	return powerSources;
    }

    @Override
    public OsFileStore[] getFileStores() {
	return PluginHookFactory.createFileStores();
    }

    @Override
    public CpuFeature[] getDisplays() {
	return PluginTaskFactory.createDisplays();
    }

}
