/*
 * Declares a registry that maps string ids or platform enum constants to PluginEntryFactory
 * instances, plus a clear operation and a list of loaded ids.
 */
package app.crawl;

import java.util.List;

public interface PluginRegistry {

    public void clear();

    public List<Long> getLoadedIds();

    public void setLoadedIds(List<Long> loadedIds);

    public void registerPlatform(Enum<?> platformEnum, PluginEntryFactory factory);

    public void register(String id, PluginEntryFactory factory);

    public PluginEntryFactory lookup(String id);
}
