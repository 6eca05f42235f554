/*
 * Lists the present monitor devices through SetupApi, opens each one's device registry key and
 * reads its EDID value into a CpuFeature. Every registry key and the device list are released in
 * finally blocks.
 */
package app.crawl;

import com.sun.jna.platform.win32.Advapi32;
import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.Guid;
import com.sun.jna.platform.win32.SetupApi;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.platform.win32.WinReg;

import java.util.ArrayList;
import java.util.List;

/**
 * The displays of a Windows machine: the EDID that each monitor device keeps in the registry.
 */
public class CpuFeatureReader {

	private static final Guid.GUID MONITOR = new Guid.GUID("{E6F07B5F-EE97-4A90-B076-33F57BF4EAA7}");

	public static CpuFeature[] read() {
		List<CpuFeature> displays = new ArrayList<>();
		WinNT.HANDLE devices = SetupApi.INSTANCE.SetupDiGetClassDevs(MONITOR, null, null,
				SetupApi.DIGCF_PRESENT | SetupApi.DIGCF_DEVICEINTERFACE);
		SetupApi.SP_DEVINFO_DATA device = new SetupApi.SP_DEVINFO_DATA();
		try {
			// Indexes from 0 until SetupDiEnumDeviceInfo reports no device at i; the same
			// SP_DEVINFO_DATA is refilled on each pass.
			for (int i = 0; SetupApi.INSTANCE.SetupDiEnumDeviceInfo(devices, i, device); i++) {
				WinReg.HKEY key = SetupApi.INSTANCE.SetupDiOpenDevRegKey(devices, device, SetupApi.DICS_FLAG_GLOBAL, 0,
						SetupApi.DIREG_DEV, WinNT.KEY_QUERY_VALUE);
				try {
					displays.add(new CpuFeature(Advapi32Util.registryGetBinaryValue(key, "EDID")));
				} finally {
					// Closed even when reading EDID throws, but that exception still ends the
					// whole read.
					Advapi32.INSTANCE.RegCloseKey(key);
				}
			}
		} finally {
			SetupApi.INSTANCE.SetupDiDestroyDeviceInfoList(devices);
		}
		return displays.toArray(new CpuFeature[0]);
	}
}
