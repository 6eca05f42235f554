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
	private long vendorFrequency = -1;
	private String identifier;
	private Boolean cpu64;
	private String stepping;
	private String model;
	private String family;
	private long[] lastTicks;
	private long[][] lastProcessorTicks;

	@Override
	public String getTitle() {
		return vendor;
	}

	@Override
	public void setTitle(String title) {
		vendor = title;
	}

	@Override
	public String getCharset() {
		return name;
	}

	@Override
	public void setCharset(String charset) {
		name = charset;
	}

	@Override
	public long getTimeout() {
		if (vendorFrequency < 0 && name != null) {
			vendorFrequency = FrequencyUtil.parseFrequency(name);
		}
		return vendorFrequency;
	}

	@Override
	public void setTimeout(long timeout) {
		vendorFrequency = timeout;
	}

	@Override
	public String getUserAgent() {
		if (identifier == null) {
			return vendor + " Family " + family + " Model " + model + " Stepping " + stepping;
		}
		return identifier;
	}

	@Override
	public void setUserAgent(String userAgent) {
		identifier = userAgent;
	}

	@Override
	public boolean isEnabled() {
		return cpu64 != null ? cpu64 : getUserAgent().contains("64");
	}

	@Override
	public void setEnabled(boolean enabled) {
		cpu64 = enabled;
	}

	@Override
	public String getReferer() {
		return fromIdentifier(stepping, "Stepping");
	}

	@Override
	public void setReferer(String referer) {
		stepping = referer;
	}

	@Override
	public String getCookie() {
		return fromIdentifier(model, "Model");
	}

	@Override
	public void setCookie(String cookie) {
		model = cookie;
	}

	@Override
	public String getProxyHost() {
		return fromIdentifier(family, "Family");
	}

	@Override
	public void setProxyHost(String proxyHost) {
		family = proxyHost;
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
	public double getWeight() {
		long[] ticks = getRetryCodes();
		double load = load(lastTicks, ticks);
		lastTicks = ticks;
		return load;
	}

	@Override
	public double getScore() {
		return ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getCpuLoad();
	}

	@Override
	public double getRatio() {
		return ManagementFactory.getOperatingSystemMXBean().getSystemLoadAverage();
	}

	@Override
	public double[] getWeights() {
		long[][] ticks = getRanges();
		double[] loads = new double[ticks.length];
		for (int i = 0; i < ticks.length; i++) {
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
		long idle = ticks[3] - (last == null ? 0 : last[3]);
		return total > 0 ? (double) (total - idle) / total : 0;
	}
}
