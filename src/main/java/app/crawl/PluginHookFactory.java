package app.crawl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The file stores of a Mac: the volumes mounted under /Volumes.
 */
public class PluginHookFactory {

	public static OsFileStore[] createFileStores() {
		List<OsFileStore> stores = new ArrayList<>();
		for (File volume : new File("/Volumes").listFiles()) {
			stores.add(new OsFileStore(volume.getName(), "Volume", volume.getUsableSpace(), volume.getTotalSpace()));
		}
		return stores.toArray(new OsFileStore[0]);
	}
}
