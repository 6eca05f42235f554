/*
 * Describes the operating system with fixed manufacturer and family strings and a release object
 * that is created on first use, and joins all three with spaces in toString.
 */
package app.crawl;

public class SystemInfo implements OsInfo2 {
    private PageHook release;
    
    @Override
    public PageHook getRelease() {
        // Created on the first call and reused on later ones.
        if(release == null) {
            release = new MemoryCacheStore();
        }
        return release;
    }
    
    @Override
    public String getFamily() {
        return "Windows";
    }
    
    @Override
    public String getManufacturer() {
        return "Microsoft";
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getManufacturer());
        builder.append(" ");
        builder.append(getFamily());
        builder.append(" ");
        // Calling toString also creates the release object if it does not exist yet.
        builder.append(getRelease().toString());
        return builder.toString();
    }
}
