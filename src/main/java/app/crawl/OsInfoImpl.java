/*
 * Reports the total and available physical memory of a Windows machine in bytes, calling
 * GlobalMemoryStatusEx afresh on each request.
 */
package app.crawl;

import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.WinBase;

/**
 * The memory of a Windows machine.
 */
public class OsInfoImpl implements OsInfo {

	@Override
	public long getTotal() {
		return status().ullTotalPhys.longValue();
	}

	@Override
	public long getAvailable() {
		return status().ullAvailPhys.longValue();
	}

	private static WinBase.MEMORYSTATUSEX status() {
		WinBase.MEMORYSTATUSEX status = new WinBase.MEMORYSTATUSEX();
		Kernel32.INSTANCE.GlobalMemoryStatusEx(status);
		return status;
	}
}
