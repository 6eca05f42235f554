/*
 * Wraps the IOKit power source calls of jna-platform so they return CoreFoundationLib reference
 * types. createInfo takes a snapshot of the power sources, copySources lists the sources in it,
 * and getSourceDescription describes one source against that same snapshot. The CFString keys then
 * read a description's presence, name and capacities, and ioPower is a shared instance.
 */
package app.crawl;

import com.sun.jna.PointerType;
import com.sun.jna.platform.mac.CoreFoundation;
import com.sun.jna.platform.mac.IOKit;

/**
 * The IOKit power source calls (through jna-platform) and the keys of a power source description,
 * in CoreFoundationLib's types.
 */
public class PowerSourceKeys {

	public static final PowerSourceKeys ioPower = new PowerSourceKeys();

	public static final CoreFoundationLib.CFStringRef PRESENT_KEY = CoreFoundationLib.CFStringRef.fromString("Is Present");
	public static final CoreFoundationLib.CFStringRef NAME_KEY = CoreFoundationLib.CFStringRef.fromString("Name");
	public static final CoreFoundationLib.CFStringRef CURRENT_CAPACITY_KEY = CoreFoundationLib.CFStringRef.fromString("Current Capacity");
	public static final CoreFoundationLib.CFStringRef MAX_CAPACITY_KEY = CoreFoundationLib.CFStringRef.fromString("Max Capacity");

	public CoreFoundationLib.CFDictionaryRef createInfo() {
		// By the CoreFoundation copy rule, the caller owns this dictionary and the list from
		// copySources.
		return as(new CoreFoundationLib.CFDictionaryRef(), IOKit.INSTANCE.IOPSCopyPowerSourcesInfo());
	}

	public CoreFoundationLib.CFArrayRef copySources(CoreFoundationLib.CFDictionaryRef info) {
		return as(new CoreFoundationLib.CFArrayRef(), IOKit.INSTANCE.IOPSCopyPowerSourcesList(as(new CoreFoundation.CFTypeRef(), info)));
	}

	public CoreFoundationLib.CFTypeRef getSourceDescription(CoreFoundationLib.CFDictionaryRef info, CoreFoundationLib.CFDictionaryRef source) {
		// By the get rule, the description belongs to info and is valid only while info is alive.
		return as(new CoreFoundationLib.CFTypeRef(), IOKit.INSTANCE.IOPSGetPowerSourceDescription(as(new CoreFoundation.CFTypeRef(), info),
				as(new CoreFoundation.CFTypeRef(), source)));
	}

	public double getTimeRemaining() {
		// IOKit returns an estimate in seconds, or -1 when unknown and -2 when on unlimited power.
		return IOKit.INSTANCE.IOPSGetTimeRemainingEstimate();
	}

	/**
	 * Retypes a JNA reference by copying its native address into the given object; a null value
	 * yields a reference holding a null pointer.
	 */
	private static <T extends PointerType> T as(T reference, PointerType value) {
		reference.setPointer(value == null ? null : value.getPointer());
		return reference;
	}
}
