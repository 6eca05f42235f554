/*
 * Reads a Mac's processor details for the AbstractCpuInfo it extends. The constructor fills
 * vendor, name, family, model, stepping and 64-bit support from sysctl values. Mach host calls
 * give load ticks for the whole machine and for each processor, kern.boottime gives the uptime,
 * and IOKit gives the platform serial number. Other classes of the package also use the sysctl
 * helper.
 */
package app.crawl;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.platform.mac.IOKit;
import com.sun.jna.platform.mac.IOKitUtil;
import com.sun.jna.platform.mac.SystemB;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The processor of a Mac: sysctl for its description, the Mach host for its ticks, IOKit for the
 * serial number.
 */
public class DefaultPluginLoader extends AbstractCpuInfo {

	public DefaultPluginLoader() {
		setVendor(sysctl("machdep.cpu.vendor"));
		setName(sysctl("machdep.cpu.brand_string"));
		setFamily(sysctl("machdep.cpu.family"));
		setModel(sysctl("machdep.cpu.model"));
		setStepping(sysctl("machdep.cpu.stepping"));
		// The flag is true only when sysctl prints exactly 1; any other output, or none, gives
		// false.
		setCpu64bit("1".equals(sysctl("hw.cpu64bit_capable")));
	}

	static String sysctl(String name) {
		// The -n option makes sysctl print the value without its name, and only the first line of
		// that output is kept.
		return ShellExecutor.runFirstLine("sysctl -n " + name);
	}

	@Override
	public long[] getTicks() {
		SystemB.HostCpuLoadInfo info = new SystemB.HostCpuLoadInfo();
		int host = SystemB.INSTANCE.mach_host_self();
		// The count passed is the size of the structure in 4-byte words.
		SystemB.INSTANCE.host_statistics(host, SystemB.HOST_CPU_LOAD_INFO, info,
				new IntByReference(info.size() / 4));
		SystemB.INSTANCE.mach_port_deallocate(SystemB.INSTANCE.mach_task_self(), host);
		return ticks(info.cpu_ticks, 0);
	}

	@Override
	public long[][] getProcessorTicks() {
		IntByReference processors = new IntByReference();
		PointerByReference info = new PointerByReference();
		IntByReference infoCount = new IntByReference();
		int host = SystemB.INSTANCE.mach_host_self();
		SystemB.INSTANCE.host_processor_info(host, SystemB.PROCESSOR_CPU_LOAD_INFO, processors, info,
				infoCount);
		// The kernel returns CPU_STATE_MAX ints for each processor, one block after another;
		// infoCount is their total.
		int[] values = info.getValue().getIntArray(0, infoCount.getValue());
		// the kernel allocated the array and the host port right for this call
		MachVm.INSTANCE.vm_deallocate(SystemB.INSTANCE.mach_task_self(), info.getValue(), infoCount.getValue() * 4L);
		SystemB.INSTANCE.mach_port_deallocate(SystemB.INSTANCE.mach_task_self(), host);
		long[][] ticks = new long[processors.getValue()][];
		for (int i = 0; i < ticks.length; i++) {
			// Processor i's block starts at i * CPU_STATE_MAX. With four states per processor,
			// processor 2 starts at index 8.
			ticks[i] = ticks(values, i * SystemB.CPU_STATE_MAX);
		}
		return ticks;
	}

	// vm_deallocate, which SystemB does not map
	interface MachVm extends Library {
		MachVm INSTANCE = Native.load("System", MachVm.class);

		int vm_deallocate(int targetTask, Pointer address, long size);
	}

	private static long[] ticks(int[] values, int at) {
		// Picks the user, nice, system and idle entries of one block in that order and widens each
		// to long.
		return new long[] { values[at + SystemB.CPU_STATE_USER], values[at + SystemB.CPU_STATE_NICE],
				values[at + SystemB.CPU_STATE_SYSTEM], values[at + SystemB.CPU_STATE_IDLE] };
	}

	@Override
	public long getUptime() {
		// "{ sec = 1712345678, usec = 0 } ..."
		Matcher boot = Pattern.compile("sec = (\\d+)").matcher(sysctl("kern.boottime"));
		// Gives the current second minus the boot second, so a boot at 1000 and now at 1600 gives
		// 600. When no "sec =" field is found the result is -1.
		return boot.find() ? System.currentTimeMillis() / 1000 - Long.parseLong(boot.group(1)) : -1;
	}

	@Override
	public String getSerialNumber() {
		IOKit.IOService platform = IOKitUtil.getMatchingService("IOPlatformExpertDevice");
		String serial = platform.getStringProperty("IOPlatformSerialNumber");
		platform.release();
		return serial;
	}

	@Override
	public int getLogicalProcessorCount() {
		// Throws NumberFormatException when sysctl prints no number.
		return Integer.parseInt(sysctl("hw.logicalcpu"));
	}

	@Override
	public int getPhysicalProcessorCount() {
		return Integer.parseInt(sysctl("hw.physicalcpu"));
	}
}
