package app.crawl;

import com.sun.jna.Memory;
import com.sun.jna.platform.win32.PowrProf;

/**
 * The battery of a Windows machine.
 */
public class CpuCacheReader {

	public static CpuCache[] read() {
		// SYSTEM_BATTERY_STATE: AcOnLine, BatteryPresent (bytes 0, 1), MaxCapacity, RemainingCapacity,
		// Rate, EstimatedTime (DWORDs from byte 8)
		Memory state = new Memory(32);
		PowrProf.INSTANCE.CallNtPowerInformation(PowrProf.POWER_INFORMATION_LEVEL.SystemBatteryState, null, 0, state, 32);
		if (state.getByte(1) == 0) {
			return new CpuCache[0];
		}
		int seconds = state.getInt(20);
		double remaining = state.getByte(0) != 0 ? -2 : seconds < 0 ? -1 : seconds;
		return new CpuCache[] { new MacPowerSource("System Battery", (double) state.getInt(12) / state.getInt(8), remaining) };
	}
}
