/*
 * Describes the processor of a Linux machine. The constructor reads identity fields once, from the
 * /proc/cpuinfo lines followed by the lscpu lines. The tick, uptime, serial and count methods read
 * /proc or /sys again on each call.
 */
package app.crawl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The processor of a Linux machine: /proc/cpuinfo (lscpu names what it lacks, such as Arm model
 * names), /proc/stat, /proc/uptime and the CPU topology in /sys.
 */
public class LinuxCpuInfo extends AbstractCpuInfo {

	public LinuxCpuInfo() {
		// The cpuinfo lines come first, so where both sources name the same key, keyValues keeps
		// the /proc/cpuinfo value.
		List<String> lines = new ArrayList<>(FileLineReader.readLines("/proc/cpuinfo"));
		List<String> lscpu = ShellExecutor.runCommand("env LC_ALL=C lscpu");
		if (lscpu != null) {
			lines.addAll(lscpu);
		}
		Map<String, String> values = LinuxPlatformStore.keyValues(lines, ":");
		setVendor(first(values, "vendor_id", "Vendor ID", "CPU implementer"));
		setName(values.get("model name"));
		setFamily(first(values, "cpu family", "CPU architecture"));
		setModel(first(values, "CPU part", "model"));
		setStepping(first(values, "stepping", "CPU revision"));
		// A missing key becomes the text null here, which holds neither 64 nor lm, so the flag is
		// then false. The padding spaces make lm match only as a whole flag.
		setCpu64bit(String.valueOf(values.get("CPU op-mode(s)")).contains("64") || (" " + values.get("flags") + " ").contains(" lm "));
	}

	private static String first(Map<String, String> values, String... keys) {
		for (String key : keys) {
			if (values.containsKey(key)) {
				return values.get(key);
			}
		}
		return null;
	}

	@Override
	public long[] getTicks() {
		return readTicks()[0];
	}

	@Override
	public long[][] getProcessorTicks() {
		long[][] ticks = readTicks();
		// Drops row 0, the machine-wide cpu line, leaving one row per processor.
		return Arrays.copyOfRange(ticks, 1, ticks.length);
	}

	// the "cpu" line of /proc/stat, then a "cpuN" line per processor
	private static long[][] readTicks() {
		List<long[]> ticks = new ArrayList<>();
		for (String line : FileLineReader.readLines("/proc/stat")) {
			if (line.startsWith("cpu")) {
				String[] fields = line.split("\\s+");
				// Fields 1 to 4 are the user, nice, system and idle counts; field 0 is the line's
				// label.
				ticks.add(new long[] { Long.parseLong(fields[1]), Long.parseLong(fields[2]), Long.parseLong(fields[3]),
						Long.parseLong(fields[4]) });
			}
		}
		return ticks.toArray(new long[0][]);
	}

	@Override
	public long getUptime() {
		// The first number is seconds since boot, so 12345.67 truncates to 12345.
		return (long) Double.parseDouble(FileLineReader.readLines("/proc/uptime").get(0).split(" ")[0]);
	}

	@Override
	public String getSerialNumber() {
		for (String path : new String[] { "/sys/class/dmi/id/product_serial", "/sys/firmware/devicetree/base/serial-number" }) {
			if (new File(path).canRead()) {
				return String.join("", FileLineReader.readLines(path)).trim();
			}
		}
		return null;
	}

	@Override
	public int getLogicalProcessorCount() {
		int count = 0;
		for (String line : FileLineReader.readLines("/proc/cpuinfo")) {
			if (line.startsWith("processor")) {
				count++;
			}
		}
		return count;
	}

	@Override
	public int getPhysicalProcessorCount() {
		Set<String> cores = new HashSet<>();
		for (File cpu : new File("/sys/devices/system/cpu").listFiles()) {
			File siblings = new File(cpu, "topology/thread_siblings_list");
			// Threads of one core share the same siblings line, so cpu0 and cpu1 both reading 0-1
			// count as one core.
			if (cpu.getName().matches("cpu\\d+") && siblings.exists()) {
				cores.addAll(FileLineReader.readLines(siblings.getPath()));
			}
		}
		return cores.size();
	}
}
