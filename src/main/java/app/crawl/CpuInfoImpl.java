/*
 * Reports processor figures on Windows. The constructor opens one PDH query holding a total load
 * counter plus user, privileged and idle counters for each logical processor, then takes a first
 * sample. Each collect call samples again and adds the percentages, weighted by the time since the
 * previous sample, into running millisecond totals. Because of this, getCurrentLoad and
 * getProcessorTicks both advance the same window. getTicks instead reads system-wide times
 * straight from GetSystemTimes.
 */
package app.crawl;

import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.Kernel32Util;
import com.sun.jna.platform.win32.WinBase;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.ptr.PointerByReference;

/**
 * The processor of a Windows machine: system times from Kernel32, loads from the performance
 * counters of each processor.
 */
public class CpuInfoImpl extends AbstractCpuInfo {

	private static final String[] TIMES = { "% User Time", "% Privileged Time", "% Idle Time" };

	private final Pointer query;
	private final Pointer total;
	private final Pointer[][] counters;
	private final double[][] times;
	private long collected = System.currentTimeMillis();

	public CpuInfoImpl() {
		PointerByReference handle = new PointerByReference();
		PdhLibrary.INSTANCE.openQuery(null, null, handle);
		query = handle.getValue();
		total = addCounter("_Total", "% Processor Time");
		counters = new Pointer[getLogicalProcessorCount()][TIMES.length];
		for (int cpu = 0; cpu < counters.length; cpu++) {
			for (int i = 0; i < TIMES.length; i++) {
				counters[cpu][i] = addCounter(String.valueOf(cpu), TIMES[i]);
			}
		}
		times = new double[counters.length][TIMES.length];
		// Baseline sample: percentage counters compare two collections, so without it the first
		// reading would have nothing to compare.
		PdhLibrary.INSTANCE.collectQueryData(query);
	}

	private Pointer addCounter(String processor, String name) {
		PointerByReference counter = new PointerByReference();
		PdhLibrary.INSTANCE.addCounter(query, "\\Processor(" + processor + ")\\" + name, null, counter);
		return counter.getValue();
	}

	private static double value(Pointer counter) {
		PdhLibrary.FormattedCounter value = new PdhLibrary.FormattedCounter();
		// A nonzero status, such as a counter with no value yet, reads as 0.
		return PdhLibrary.INSTANCE.getFormattedValue(counter, PdhLibrary.FORMAT_DOUBLE, null, value) == 0 ? value.value.doubleValue : 0;
	}

	// the counters give percentages since the last collection; they add up to milliseconds
	private synchronized void collect() {
		long now = System.currentTimeMillis();
		PdhLibrary.INSTANCE.collectQueryData(query);
		for (int cpu = 0; cpu < counters.length; cpu++) {
			for (int i = 0; i < TIMES.length; i++) {
				// A counter at 25% over 2000 ms adds 25 * 2000 / 100 = 500 ms; doubles keep
				// fractions of a millisecond across calls.
				times[cpu][i] += value(counters[cpu][i]) * (now - collected) / 100;
			}
		}
		collected = now;
	}

	@Override
	public double getCurrentLoad() {
		collect();
		// The percentage covers the window since the last collect by any caller, returned as a
		// fraction: 37.5 becomes 0.375.
		return value(total) / 100;
	}

	@Override
	public long[] getTicks() {
		WinBase.FILETIME idle = new WinBase.FILETIME();
		WinBase.FILETIME kernel = new WinBase.FILETIME();
		WinBase.FILETIME user = new WinBase.FILETIME();
		Kernel32Bridge.instance.GetSystemTimes(idle, kernel, user);
		// FILETIME counts 100 ns units, so /10000 gives milliseconds. Kernel time includes idle
		// time, which is subtracted to leave the system share. The slots are user, 0, system,
		// idle.
		long idleMillis = idle.toDWordLong().longValue() / 10000;
		return new long[] { user.toDWordLong().longValue() / 10000, 0, kernel.toDWordLong().longValue() / 10000 - idleMillis, idleMillis };
	}

	@Override
	public long[][] getProcessorTicks() {
		collect();
		long[][] ticks = new long[times.length][];
		for (int cpu = 0; cpu < times.length; cpu++) {
			ticks[cpu] = new long[] { (long) times[cpu][0], 0, (long) times[cpu][1], (long) times[cpu][2] };
		}
		return ticks;
	}

	@Override
	public long getUptime() {
		return Kernel32.INSTANCE.GetTickCount64() / 1000;
	}

	@Override
	public String getSerialNumber() {
		return ShellExecutor.runFirstLine("powershell -NoProfile -Command (Get-CimInstance Win32_BIOS).SerialNumber");
	}

	@Override
	public int getLogicalProcessorCount() {
		WinBase.SYSTEM_INFO info = new WinBase.SYSTEM_INFO();
		Kernel32.INSTANCE.GetSystemInfo(info);
		return info.dwNumberOfProcessors.intValue();
	}

	@Override
	public int getPhysicalProcessorCount() {
		int cores = 0;
		for (WinNT.SYSTEM_LOGICAL_PROCESSOR_INFORMATION info : Kernel32Util.getLogicalProcessorInformation()) {
			if (info.relationship == WinNT.LOGICAL_PROCESSOR_RELATIONSHIP.RelationProcessorCore) {
				cores++;
			}
		}
		return cores;
	}
}
