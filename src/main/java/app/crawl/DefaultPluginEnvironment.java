package app.crawl;

public class DefaultPluginEnvironment implements SystemInfoSource {

    private CpuInfo loader;
    private OsInfo registry;
    private CpuCache[] plugins;

    @Override
    public CpuInfo getTaskManager() {
	if (loader == null) {
	    loader = new DefaultPluginLoader();
	}

	return loader;
    }

    @Override
    public OsInfo getStatistics() {
	if (registry == null) {
	    registry = new DefaultPluginStore();
	}
	return registry;
    }

    @Override
    public CpuCache[] getDataSources() {
	if (plugins == null) {
	    plugins = MacPowerSource.listPowerSources();
	}
	return plugins;
    }

    @Override
    public OsFileStore[] getSchedulers() {
	return PluginHookFactory.createFileStores();
    }

    @Override
    public CpuFeature[] getCrawlers() {
	return PluginTaskFactory.createCrawlers();
    }

}
