/*
 * Reads the hardware of a Linux machine from kernel files and command output. The processor object
 * is built on first request and reused. Memory, batteries, mounts and displays are read again on
 * each call. keyValues turns the key-value lines of these sources into a case-insensitive map, and
 * LinuxCpuInfo and LinuxInfo use it too.
 */
package app.crawl;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The hardware of a Linux machine, read from /proc, /sys, the mounted file systems and xrandr.
 */
public class LinuxPlatformStore implements SystemInfoSource {

	private CpuInfo cpuInfo;

	@Override
	public CpuInfo getProcessor() {
		if (cpuInfo == null) {
			cpuInfo = new LinuxCpuInfo();
		}
		return cpuInfo;
	}

	@Override
	public OsInfo getMemory() {
		return new OsInfo() {
			@Override
			public long getTotal() {
				return memory("MemTotal");
			}

			@Override
			public long getAvailable() {
				return memory("MemAvailable");
			}
		};
	}

	private static long memory(String key) {
		String kilobytes = keyValues(FileLineReader.readLines("/proc/meminfo"), ":").get(key);
		// Values are in kB, so the line MemTotal: 16384 kB gives 16384 * 1024 = 16777216 bytes.
		return Long.parseLong(kilobytes.split(" ")[0]) * 1024;
	}

	@Override
	public CpuCache[] getPowerSources() {
		List<CpuCache> sources = new ArrayList<>();
		File[] supplies = new File("/sys/class/power_supply").listFiles();
		for (File supply : supplies == null ? new File[0] : supplies) {
			Map<String, String> values = keyValues(FileLineReader.readLines(supply + "/uevent"), "=");
			// Only batteries count, and a missing PRESENT key still counts as present.
			if ("Battery".equals(values.get("POWER_SUPPLY_TYPE")) && !"0".equals(values.get("POWER_SUPPLY_PRESENT"))) {
				double charge = number(values, "POWER_SUPPLY_ENERGY_NOW", "POWER_SUPPLY_CHARGE_NOW");
				double rate = number(values, "POWER_SUPPLY_POWER_NOW", "POWER_SUPPLY_CURRENT_NOW");
				// -2 means not discharging and -1 a zero or missing rate. Otherwise it is seconds
				// left, so a charge of 40 at a rate of 10 gives 3600 * 40 / 10 = 14400.
				double remaining = !"Discharging".equals(values.get("POWER_SUPPLY_STATUS")) ? -2 : rate > 0 ? 3600 * charge / rate : -1;
				sources.add(new MacPowerSource(values.get("POWER_SUPPLY_NAME"), number(values, "POWER_SUPPLY_CAPACITY") / 100, remaining));
			}
		}
		return sources.toArray(new CpuCache[0]);
	}

	private static double number(Map<String, String> values, String... keys) {
		for (String key : keys) {
			if (values.containsKey(key)) {
				return Double.parseDouble(values.get(key));
			}
		}
		return 0;
	}

	@Override
	public OsFileStore[] getFileStores() {
		// a later mount on the same path hides the earlier one
		Map<String, OsFileStore> stores = new LinkedHashMap<>();
		for (String mount : FileLineReader.readLines("/proc/mounts")) {
			String[] fields = mount.split(" ");
			// /proc/mounts writes a space in a path as \040.
			String path = fields[1].replace("\\040", " ");
			File root = new File(path);
			// Mounts with zero total space are skipped, and so are the dev, proc, sys and run
			// trees.
			if (root.getTotalSpace() > 0 && !path.matches("/(dev|proc|sys|run)(/.*)?")) {
				stores.put(path, new OsFileStore(path, fields[2], root.getUsableSpace(), root.getTotalSpace()));
			}
		}
		return stores.values().toArray(new OsFileStore[0]);
	}

	@Override
	public CpuFeature[] getDisplays() {
		List<CpuFeature> displays = new ArrayList<>();
		List<String> lines = ShellExecutor.runCommand("xrandr --verbose");
		String edid = null;
		for (String line : lines == null ? new ArrayList<String>() : lines) {
			String text = line.trim();
			if (text.startsWith("EDID")) {
				edid = "";
			} else if (edid != null && text.matches("\\p{XDigit}+")) {
				edid += text;
			} else if (edid != null) {
				displays.add(new CpuFeature(FrequencyUtil.hexToBytes(edid)));
				edid = null;
			}
		}
		return displays.toArray(new CpuFeature[0]);
	}

	// "key: value" or "key=value" lines; the first value of a key wins, keys ignore case
	static Map<String, String> keyValues(List<String> lines, String separator) {
		Map<String, String> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		for (String line : lines) {
			int at = line.indexOf(separator);
			// A line that lacks the separator or starts with it is skipped.
			if (at > 0) {
				values.putIfAbsent(line.substring(0, at).trim(), line.substring(at + 1).trim().replace("\"", ""));
			}
		}
		return values;
	}
}
