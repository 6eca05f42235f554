package app.crawl;

public interface SystemInfoSource {

    CpuInfo getTaskManager();

    OsInfo getStatistics();

    CpuCache[] getDataSources();

    OsFileStore[] getSchedulers();

    CpuFeature[] getCrawlers();
}
