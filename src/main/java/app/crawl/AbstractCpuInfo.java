/*
 * Holds the processor's descriptive fields and fills in missing ones: the frequency is parsed from
 * the name, the identifier is composed from vendor, family, model and stepping, and those three
 * are read back out of a set identifier. Load figures come from tick arrays supplied by getTicks
 * and getProcessorTicks. The since-last-call methods keep the previous reading in fields, so each
 * call measures the interval since the call before it.
 */
package app.crawl;

import java.lang.management.ManagementFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The processor description shared by the platforms. Ticks are {user, nice, system, idle}; loads
 * are fractions of 1.
 */
public abstract class AbstractCpuInfo implements CpuInfo {

	private String vendor;
	private String name;
	/**
	 * -1 means not yet known; getVendorFrequency parses the name while it stays negative.
	 */
	private long vendorFrequency = -1;
	private String identifier;
	private Boolean cpu64;
	private String stepping;
	private String model;
	private String family;
	private long[] lastTicks;
	private long[][] lastProcessorTicks;

	@Override
	public String getVendor() {
		return vendor;
	}

	@Override
	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public long getVendorFrequency() {
		if (vendorFrequency < 0 && name != null) {
			vendorFrequency = FrequencyUtil.parseFrequency(name);
		}
		return vendorFrequency;
	}

	@Override
	public void setVendorFrequency(long vendorFrequency) {
		this.vendorFrequency = vendorFrequency;
	}

	@Override
	public String getIdentifier() {
		if (identifier == null) {
			// Unset parts appear as the text null in the composed string.
			return vendor + " Family " + family + " Model " + model + " Stepping " + stepping;
		}
		return identifier;
	}

	@Override
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	@Override
	public boolean isCpu64bit() {
		// Null means never set, so the answer falls back to whether the identifier text contains
		// "64".
		return cpu64 != null ? cpu64 : getIdentifier().contains("64");
	}

	@Override
	public void setCpu64bit(boolean cpu64bit) {
		cpu64 = cpu64bit;
	}

	@Override
	public String getStepping() {
		return fromIdentifier(stepping, "Stepping");
	}

	@Override
	public void setStepping(String stepping) {
		this.stepping = stepping;
	}

	@Override
	public String getModel() {
		return fromIdentifier(model, "Model");
	}

	@Override
	public void setModel(String model) {
		this.model = model;
	}

	@Override
	public String getFamily() {
		return fromIdentifier(family, "Family");
	}

	@Override
	public void setFamily(String family) {
		this.family = family;
	}

	// an identifier such as "Intel64 Family 6 Model 42 Stepping 7" names what was not set
	private String fromIdentifier(String value, String key) {
		if (value != null || identifier == null) {
			return value;
		}
		Matcher matcher = Pattern.compile(key + " (\\S+)").matcher(identifier);
		return matcher.find() ? matcher.group(1) : null;
	}

	@Override
	public double getLoadSinceLastCall() {
		long[] ticks = getTicks();
		double load = load(lastTicks, ticks);
		lastTicks = ticks;
		return load;
	}

	@Override
	public double getCurrentLoad() {
		return ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getCpuLoad();
	}

	@Override
	public double getLoadAverage() {
		return ManagementFactory.getOperatingSystemMXBean().getSystemLoadAverage();
	}

	@Override
	public double[] getProcessorLoadsSinceLastCall() {
		long[][] ticks = getProcessorTicks();
		double[] loads = new double[ticks.length];
		for (int i = 0; i < ticks.length; i++) {
			// On the first call every processor is measured from zero; later calls assume the
			// processor count matches the previous array.
			loads[i] = load(lastProcessorTicks == null ? null : lastProcessorTicks[i], ticks[i]);
		}
		lastProcessorTicks = ticks;
		return loads;
	}

	// busy share of the ticks since the last reading (since start-up the first time)
	private static double load(long[] last, long[] ticks) {
		long total = 0;
		for (int i = 0; i < ticks.length; i++) {
			total += ticks[i] - (last == null ? 0 : last[i]);
		}
		// Index 3 is idle. Example: last {100,0,50,850}, now {160,0,70,970}: total 200, idle 120,
		// load 80/200 = 0.4.
		long idle = ticks[3] - (last == null ? 0 : last[3]);
		// A zero-length interval returns 0 instead of dividing by zero.
		return total > 0 ? (double) (total - idle) / total : 0;
	}
}
