/*
 * Reports a Mac's memory in bytes: the total from the hw.memsize sysctl, and the available amount
 * from Mach VM statistics.
 */
package app.crawl;

import com.sun.jna.platform.mac.SystemB;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.LongByReference;

/**
 * The memory of a Mac.
 */
public class DefaultPluginStore implements OsInfo {

	@Override
	public long getTotal() {
		return Long.parseLong(DefaultPluginLoader.sysctl("hw.memsize"));
	}

	@Override
	public long getAvailable() {
		int host = SystemB.INSTANCE.mach_host_self();
		SystemB.VMStatistics statistics = new SystemB.VMStatistics();
		SystemB.INSTANCE.host_statistics(host, SystemB.HOST_VM_INFO, statistics, new IntByReference(statistics.size() / 4));
		LongByReference pageSize = new LongByReference();
		SystemB.INSTANCE.host_page_size(host, pageSize);
		SystemB.INSTANCE.mach_port_deallocate(SystemB.INSTANCE.mach_task_self(), host);
		// Free plus inactive pages are multiplied by the page size. The cast makes the sum long
		// first, so 1000 + 500 pages of 16384 bytes give 24576000.
		return (statistics.free_count + (long) statistics.inactive_count) * pageSize.getValue();
	}
}
