/*
 * Describes the Linux distribution. /etc/os-release is parsed once when the object is made, and
 * the answer of uname -o is fetched on first request and then cached.
 */
package app.crawl;

import java.util.Map;

/**
 * A Linux distribution: its name and release from /etc/os-release, the system name from uname.
 */
public class LinuxInfo implements OsInfo2 {

	private final Map<String, String> osRelease = LinuxPlatformStore.keyValues(FileLineReader.readLines("/etc/os-release"), "=");
	private String vendor;

	@Override
	public String getFamily() {
		return osRelease.get("NAME");
	}

	@Override
	public String getManufacturer() {
		if (vendor == null) {
			vendor = ShellExecutor.runFirstLine("uname -o");
		}
		return vendor;
	}

	@Override
	public PageHook getRelease() {
		// VERSION is preferred over VERSION_ID, and the kernel's os.version follows after the word
		// build.
		String release = osRelease.getOrDefault("VERSION", osRelease.get("VERSION_ID")) + " build " + System.getProperty("os.version");
		return new PageHook() {
			@Override
			public String toString() {
				return release;
			}
		};
	}

	@Override
	public String toString() {
		return getManufacturer() + " " + getFamily() + " " + getRelease();
	}
}
