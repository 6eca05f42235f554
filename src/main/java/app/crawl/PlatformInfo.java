/*
 * Reports platform details through OsInfo2: a fixed manufacturer string, a family read once from
 * the os.name system property, and a DefaultPageHook release created on first use; toString joins
 * the three with single spaces.
 */
package app.crawl;

public class PlatformInfo implements OsInfo2 {
    
    private String osName;
    private PageHook release;
    
    @Override
    public PageHook getRelease() {
        if (release == null) {
            release = new DefaultPageHook();
        }
        return release;
    }
    
    @Override
    public String getFamily() {
        // If os.name is unset, getProperty returns null, so the field stays null and the lookup
        // repeats on every call.
        if (osName == null) {
            osName = System.getProperty("os.name");
        }
        return osName;
    }
    
    @Override
    public String getManufacturer() {
        return "Apple";
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getManufacturer());
        sb.append(" ");
        sb.append(getFamily());
        sb.append(" ");
        sb.append(getRelease().toString());
        return sb.toString();
    }
}
