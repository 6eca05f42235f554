/*
 * Builds a Windows release string once per instance from the os.version property and the
 * registry's CurrentBuildNumber value, and returns it from toString.
 */
package app.crawl;

import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.WinReg;

/**
 * The Windows release: version and build number.
 */
public class MemoryCacheStore implements PageHook {

	private final String release = System.getProperty("os.version") + " build " + Advapi32Util.registryGetStringValue(
			WinReg.HKEY_LOCAL_MACHINE, "SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion", "CurrentBuildNumber");

	@Override
	public String toString() {
		return release;
	}
}
