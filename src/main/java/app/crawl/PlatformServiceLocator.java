package app.crawl;

import com.sun.jna.Platform;

/**
 * 根据系统类型挑选对应的系统信息
 */
public class PlatformServiceLocator {
    private OsInfo2 nativeHelper;
    private SystemInfoSource platformStore;
    private OsType osType;

    public PlatformServiceLocator() {
        this.nativeHelper = null;
        this.platformStore = null;
        if (Platform.isWindows()) {
            this.osType = OsType.WINDOWS;
        } else if (Platform.isLinux()) {
            this.osType = OsType.LINUX;
        } else if (Platform.isMac()) {
            this.osType = OsType.MACOSX;
        } else {
            this.osType = OsType.UNKNOWN;
        }
    }


    public OsInfo2 getNativeHelper() {
        if (this.nativeHelper == null) {
            switch (osType) {
                case WINDOWS:
                    this.nativeHelper = new SystemInfo();
                    break;
                case LINUX:
                    this.nativeHelper = new LinuxInfo();
                    break;
                case MACOSX:
                    this.nativeHelper = new PlatformInfo();
                    break;
                default:
                    throw new RuntimeException("Operating system not supported: " + Platform.getOSType());
            }
        }
        return this.nativeHelper;
    }


    public SystemInfoSource getPlatformStore() {
        if (this.platformStore == null) {
            switch (osType) {
                case WINDOWS:
                    this.platformStore = new SystemInfoProvider();
                    break;
                case LINUX:
                    this.platformStore = new LinuxPlatformStore();
                    break;
                case MACOSX:
                    this.platformStore = new DefaultPluginEnvironment();
                    break;
                default:
                    throw new RuntimeException("Operating system not supported: " + Platform.getOSType());
            }
        }

        return this.platformStore;
    }
}
