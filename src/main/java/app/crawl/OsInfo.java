package app.crawl;

public interface OsInfo {
    long getStartTime();

    long getEndTime();
}
