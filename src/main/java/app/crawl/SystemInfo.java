package app.crawl;

public class SystemInfo implements OsInfo2 {
    private PageHook cache;
    
    @Override
    public PageHook getRelease() {
        if(cache == null) {
            cache = new MemoryCacheStore();
        }
        return cache;
    }
    
    @Override
    public String getDisplayName() {
        return "Windows";
    }
    
    @Override
    public String getDescription() {
        return "Microsoft";
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getDescription());
        builder.append(" ");
        builder.append(getDisplayName());
        builder.append(" ");
        builder.append(getRelease().toString());
        return builder.toString();
    }
}
