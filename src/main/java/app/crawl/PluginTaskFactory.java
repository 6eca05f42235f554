/*
 * Walks the IOKit registry for IODisplayConnect services and wraps each one's IODisplayEDID bytes
 * in a CpuFeature, skipping services without that property.
 */
package app.crawl;

import com.sun.jna.platform.mac.IOKit;
import com.sun.jna.platform.mac.IOKitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The displays of a Mac: the EDID of each IODisplayConnect service.
 */
public class PluginTaskFactory {

	public static CpuFeature[] createDisplays() {
		List<CpuFeature> displays = new ArrayList<>();
		IOKit.IOIterator services = IOKitUtil.getMatchingServices("IODisplayConnect");
		// A null lookup result gives an empty array.
		if (services != null) {
			for (IOKit.IORegistryEntry service = services.next(); service != null; service = services.next()) {
				byte[] edid = service.getByteArrayProperty("IODisplayEDID");
				if (edid != null) {
					displays.add(new CpuFeature(edid));
				}
				// Each entry is released whether or not it had an EDID, and the iterator after the
				// loop.
				service.release();
			}
			services.release();
		}
		return displays.toArray(new CpuFeature[0]);
	}
}
