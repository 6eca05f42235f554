/*
 * Compares what PlatformServiceLocator reports about the running Linux machine with the machine's
 * own sources: /etc/os-release, /proc/stat, /proc/cpuinfo and /proc/meminfo, the os.version
 * property, and java.nio's file store for "/". The assumption in setUp skips every test on any
 * other system. One test parses a clock frequency out of processor names.
 */
package app.crawl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.sun.jna.Platform;

import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class PlatformServiceLocatorTest {

	private PlatformServiceLocator locator;

	@Before
	public void setUp() {
		// assumeTrue marks the tests as skipped, not failed, when the platform is not Linux.
		assumeTrue(Platform.isLinux());
		locator = new PlatformServiceLocator();
	}

	private static String value(String file, String key) throws Exception {
		// Takes the first line that starts with key, drops the key, strips quotes, "=" and ":",
		// and trims. "MemTotal:  16000 kB" gives "16000 kB".
		return Files.readAllLines(Paths.get(file)).stream().filter(line -> line.startsWith(key)).findFirst().get()
				.substring(key.length()).replaceAll("[\"=:]", "").trim();
	}

	@Test
	public void givesTheLinuxSystemOfThisMachine() throws Exception {
		OsInfo2 os = locator.getOperatingSystem();
		assertTrue(os instanceof LinuxInfo);
		assertEquals(value("/etc/os-release", "NAME="), os.getFamily());
		assertTrue(os.getRelease().toString().endsWith(System.getProperty("os.version")));
		assertTrue(locator.getHardware() instanceof LinuxPlatformStore);
	}

	@Test
	public void processorAgreesWithProc() throws Exception {
		List<String> cpuinfo = Files.readAllLines(Paths.get("/proc/cpuinfo"));
		// The fourth number on the aggregate "cpu " line counts idle ticks. Reading it before and
		// after getTicks brackets the value the locator returns.
		long idleBefore = Long.parseLong(value("/proc/stat", "cpu ").split("\\s+")[3]);
		CpuInfo cpu = locator.getHardware().getProcessor();
		long[] ticks = cpu.getTicks();
		long idleAfter = Long.parseLong(value("/proc/stat", "cpu ").split("\\s+")[3]);

		assertNotNull(cpu.getVendor());
		assertEquals(cpuinfo.stream().filter(line -> line.startsWith("processor")).count(), cpu.getLogicalProcessorCount());
		assertEquals(cpu.getLogicalProcessorCount(), cpu.getProcessorTicks().length);
		assertTrue(ticks[3] >= idleBefore && ticks[3] <= idleAfter);
		double load = cpu.getLoadSinceLastCall();
		assertTrue(load >= 0 && load <= 1);
	}

	@Test
	public void memoryAgreesWithMeminfo() throws Exception {
		OsInfo memory = locator.getHardware().getMemory();
		// meminfo gives kB, so 16000 becomes 16384000 bytes.
		long total = Long.parseLong(value("/proc/meminfo", "MemTotal").split(" ")[0]) * 1024;
		assertEquals(total, memory.getTotal());
		assertTrue(memory.getAvailable() > 0 && memory.getAvailable() <= total);
	}

	@Test
	public void fileStoresAgreeWithTheFileSystem() throws Exception {
		FileStore root = Files.getFileStore(Paths.get("/"));
		OsFileStore store = Arrays.stream(locator.getHardware().getFileStores())
				.filter(s -> s.getName().equals("/")).findFirst().get();
		assertEquals(root.type(), store.getType());
		assertEquals(root.getTotalSpace(), store.getTotalSpace());
	}

	@Test
	public void noDisplayGivesNone() {
		// Runs only when no DISPLAY is set.
		assumeTrue(System.getenv("DISPLAY") == null);
		assertEquals(0, locator.getHardware().getDisplays().length);
	}

	@Test
	public void parsesFrequenciesInProcessorNames() {
		// "@ 2.40GHz" gives 2400000000 Hz, and a name without a frequency gives -1.
		assertEquals(2400000000L, FrequencyUtil.parseFrequency("Intel(R) Core(TM) i5-6300U CPU @ 2.40GHz"));
		assertEquals(-1, FrequencyUtil.parseFrequency("Neoverse-N1"));
	}
}
