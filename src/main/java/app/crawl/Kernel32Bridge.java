/*
 * Extends the JNA Kernel32 binding with GetSystemTimes, which fills three FILETIME structures with
 * idle, kernel and user times.
 */
package app.crawl;

import com.sun.jna.Native;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.WinBase;

public interface Kernel32Bridge extends Kernel32 {
    Kernel32Bridge instance = Native.loadLibrary("Kernel32",
	    Kernel32Bridge.class);

    boolean GetSystemTimes(WinBase.FILETIME lpIdleTime, WinBase.FILETIME lpKernelTime,
	    WinBase.FILETIME lpUserTime);

}
