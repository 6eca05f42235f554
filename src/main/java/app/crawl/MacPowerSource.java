/*
 * Reads the power sources reported by the macOS power source API through JNA and wraps each
 * present one as a fixed value with a name, a charge fraction and a time estimate.
 * listPowerSources creates a power info snapshot, copies its source list, reads each source's
 * description dictionary, and releases both Core Foundation objects before returning.
 */
package app.crawl;

import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MacPowerSource implements CpuCache {

	private static final Logger LOG = LoggerFactory
			.getLogger(MacPowerSource.class);
	

    private String name;
    private double remainingCapacity;
    /**
     * Every source from one listing holds the same estimate, since it is read once per listing
     * rather than per source.
     */
    private double timeRemaining;


    public MacPowerSource(String name, double remainingCapacity, double timeRemaining) {
        this.name = name;
        this.remainingCapacity = remainingCapacity;
        this.timeRemaining = timeRemaining;
        LOG.debug("Initialized MacPowerSource");
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * The remaining charge as a fraction of the maximum capacity.
     */
    @Override
    public double getRemainingCapacity() {
        return remainingCapacity;
    }

    @Override
    public double getTimeRemaining() {
        return timeRemaining;
    }

    /**
     * Returns only the present sources, so the array can be shorter than the reported source
     * count.
     */
    public static CpuCache[] listPowerSources() {
        final CoreFoundationLib.CFDictionaryRef powerInfo = PowerSourceKeys.ioPower.createInfo();
        final CoreFoundationLib.CFArrayRef sources = PowerSourceKeys.ioPower.copySources(powerInfo);
        final int sourceCount = CoreFoundationLib.INSTANCE.CFArrayGetCount(sources);
        // Read once before the loop and shared by every source created below.
        final double remaining = PowerSourceKeys.ioPower.getTimeRemaining();

        final List<CpuCache> result= new ArrayList<>(sourceCount);
        for (int i = 0; i < sourceCount; i++) {
            final CoreFoundationLib.CFDictionaryRef sourceRef = CoreFoundationLib.INSTANCE.CFArrayGetValueAtIndex(sources, i);
            final CoreFoundationLib.CFTypeRef description = PowerSourceKeys.ioPower.getSourceDescription(powerInfo, sourceRef);

            boolean present = false;
            final Pointer presentValue = CoreFoundationLib.INSTANCE.CFDictionaryGetValue(description, PowerSourceKeys.PRESENT_KEY);
            if (presentValue != null) {
                present = CoreFoundationLib.INSTANCE.CFBooleanGetValue(presentValue);
            }
            
            // A missing present flag counts as absent, so that source is skipped.
            if (present) {
                final Pointer nameRef = CoreFoundationLib.INSTANCE.CFDictionaryGetValue(description, PowerSourceKeys.NAME_KEY);
                final long nameLength = CoreFoundationLib.INSTANCE.CFStringGetLength(nameRef);
                // The buffer is sized by the largest UTF-8 byte count the name's length can need,
                // and the copied C string is read back from offset 0.
                final long bufferSize = CoreFoundationLib.INSTANCE.CFStringGetMaximumSizeForEncoding(nameLength, CoreFoundationLib.UTF8_ENCODING);
                final Memory nameBuffer = new Memory(bufferSize);
                CoreFoundationLib.INSTANCE.CFStringGetCString(nameRef, nameBuffer, bufferSize, CoreFoundationLib.UTF8_ENCODING);

                IntByReference currentCapacity = new IntByReference();
                if(!CoreFoundationLib.INSTANCE.CFDictionaryGetValueIfPresent(description, PowerSourceKeys.CURRENT_CAPACITY_KEY, currentCapacity)){
                	// A missing current capacity counts as zero charge.
                	currentCapacity = new IntByReference(0);
                }

                IntByReference maxCapacity = new IntByReference();
                if(!CoreFoundationLib.INSTANCE.CFDictionaryGetValueIfPresent(description, PowerSourceKeys.MAX_CAPACITY_KEY, maxCapacity)){
                	// A missing maximum defaults to 1 so the division still runs; with both
                	// present, 45 over 90 gives a fraction of 0.5.
                	maxCapacity = new IntByReference(1);
                }

                result.add(new MacPowerSource(nameBuffer.getString(0), (double) currentCapacity.getValue() / maxCapacity.getValue(), remaining));
            }
        }
        // Both Core Foundation objects created above are released only after every name has been
        // copied into a Java string.
        CoreFoundationLib.INSTANCE.CFRelease(sources);
        CoreFoundationLib.INSTANCE.CFRelease(powerInfo);
        return result.toArray(new MacPowerSource[result.size()]);
    }
}
