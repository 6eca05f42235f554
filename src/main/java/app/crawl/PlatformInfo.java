package app.crawl;

public class PlatformInfo implements OsInfo2 {
    
    private String osName;
    private PageHook profile;
    
    @Override
    public PageHook getRelease() {
        if (profile == null) {
            profile = new DefaultPageHook();
        }
        return profile;
    }
    
    @Override
    public String getDisplayName() {
        if (osName == null) {
            osName = System.getProperty("os.name");
        }
        return osName;
    }
    
    @Override
    public String getDescription() {
        return "Apple";
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getDescription());
        sb.append(" ");
        sb.append(getDisplayName());
        sb.append(" ");
        sb.append(getRelease().toString());
        return sb.toString();
    }
}
