/*
 * Binds CoreFoundation functions through JNA so Java code can read CoreFoundation arrays,
 * dictionaries, strings and booleans. The library is loaded once into INSTANCE when the interface
 * is initialized. Each nested PointerType subclass gives a native handle its own Java type, so
 * overloads such as the two CFRelease signatures resolve by argument type.
 */
package app.crawl;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.PointerType;

public interface CoreFoundationLib extends Library {
    CoreFoundationLib INSTANCE = Native.loadLibrary("CoreFoundation", CoreFoundationLib.class);

    public static int UTF8_ENCODING = 0x8000100;

    class CFArrayRef extends PointerType {
    }

    public int CFArrayGetCount(CFArrayRef theArray);

    class CFDictionaryRef extends PointerType {
    }

    public CFDictionaryRef CFArrayGetValueAtIndex(CFArrayRef arrayRef, int index);

    public void CFRelease(CFDictionaryRef theDict);

    public void CFRelease(CFArrayRef theArray);

    class CFTypeRef extends PointerType {
    }

    class CFStringRef extends PointerType {
        /**
         * Creates the CFString from the string's UTF-16 chars, so numChars counts char units
         * rather than code points. Passing null as the allocator selects CoreFoundation's default
         * allocator.
         */
        public static CFStringRef fromString(String string) {
            char[] chars = string.toCharArray();
            int length = chars.length;
            return INSTANCE.CFStringCreateWithCharacters(null, chars, new NativeLong(length));
        }
    }

    public CFStringRef CFStringCreateWithCharacters(Object allocator, char[] chars, NativeLong numChars);

    public boolean CFDictionaryGetValueIfPresent(CFTypeRef theDict, CFStringRef key, PointerType value);

    public Pointer CFDictionaryGetValue(CFTypeRef theDict, CFStringRef key);

    public boolean CFStringGetCString(Pointer theString, Pointer buffer, long bufferSize, int encoding);

    public long CFStringGetLength(Pointer theString);

    public long CFStringGetMaximumSizeForEncoding(long stringLength, int encoding);

    public boolean CFBooleanGetValue(Pointer value);

}
