/*
 * Chooses the operating-system and hardware information providers for the host. The OS type is
 * detected once in the constructor through JNA's Platform class. Each getter creates its provider
 * on the first call and returns the same instance afterwards.
 */
package app.crawl;

import com.sun.jna.Platform;

/**
 * 根据系统类型挑选对应的系统信息
 */
public class PlatformServiceLocator {
    private OsInfo2 operatingSystem;
    private SystemInfoSource hardware;
    private OsType osType;

    public PlatformServiceLocator() {
        this.operatingSystem = null;
        this.hardware = null;
        if (Platform.isWindows()) {
            this.osType = OsType.WINDOWS;
        } else if (Platform.isLinux()) {
            this.osType = OsType.LINUX;
        } else if (Platform.isMac()) {
            this.osType = OsType.MACOSX;
        } else {
            // An unrecognised OS is accepted here, and the failure appears only when a getter is
            // first called.
            this.osType = OsType.UNKNOWN;
        }
    }


    public OsInfo2 getOperatingSystem() {
        if (this.operatingSystem == null) {
            switch (osType) {
                case WINDOWS:
                    this.operatingSystem = new SystemInfo();
                    break;
                case LINUX:
                    this.operatingSystem = new LinuxInfo();
                    break;
                case MACOSX:
                    this.operatingSystem = new PlatformInfo();
                    break;
                default:
                    // UNKNOWN lands here, so both getters throw a RuntimeException naming the JNA
                    // OS type code and cache nothing.
                    throw new RuntimeException("Operating system not supported: " + Platform.getOSType());
            }
        }
        return this.operatingSystem;
    }


    public SystemInfoSource getHardware() {
        if (this.hardware == null) {
            switch (osType) {
                case WINDOWS:
                    this.hardware = new SystemInfoProvider();
                    break;
                case LINUX:
                    this.hardware = new LinuxPlatformStore();
                    break;
                case MACOSX:
                    this.hardware = new DefaultPluginEnvironment();
                    break;
                default:
                    throw new RuntimeException("Operating system not supported: " + Platform.getOSType());
            }
        }

        return this.hardware;
    }
}
