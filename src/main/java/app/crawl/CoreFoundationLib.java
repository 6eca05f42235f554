package app.crawl;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.PointerType;

public interface CoreFoundationLib extends Library {
    CoreFoundationLib INSTANCE = Native.loadLibrary("CoreFoundation", CoreFoundationLib.class,
            NativeNames.map("lllIlIIlllIIlII", "CFArrayGetCount", "IIlIIIIIIlIIIII", "CFArrayGetValueAtIndex",
                    "lllIlllIllIllII", "CFRelease", "llllllllIIIIlll", "CFStringCreateWithCharacters",
                    "llllIlllIlllIll", "CFDictionaryGetValueIfPresent", "IllIlIIllIlllll", "CFDictionaryGetValue",
                    "lIIIIIIIIllllIl", "CFStringGetCString", "IlIIlllllIIllII", "CFStringGetLength",
                    "llllIIlIlIIlIIl", "CFStringGetMaximumSizeForEncoding", "llIlIlIllIllIlI", "CFBooleanGetValue"));

    public static int UTF8_ENCODING = 0x8000100;

    class CFArrayRef extends PointerType {
    }

    public int lllIlIIlllIIlII(CFArrayRef theArray);

    class CFDictionaryRef extends PointerType {
    }

    public CFDictionaryRef IIlIIIIIIlIIIII(CFArrayRef arrayRef, int index);

    public void lllIlllIllIllII(CFDictionaryRef theDict);

    public void lllIlllIllIllII(CFArrayRef theArray);

    class CFTypeRef extends PointerType {
    }

    class CFStringRef extends PointerType {
        public static CFStringRef fromString(String string) {
            char[] chars = string.toCharArray();
            int length = chars.length;
            return INSTANCE.llllllllIIIIlll(null, chars, new NativeLong(length));
        }
    }

    public CFStringRef llllllllIIIIlll(Object allocator, char[] chars, NativeLong numChars);

    public boolean llllIlllIlllIll(CFTypeRef theDict, CFStringRef key, PointerType value);

    public Pointer IllIlIIllIlllll(CFTypeRef theDict, CFStringRef key);

    public boolean lIIIIIIIIllllIl(Pointer theString, Pointer buffer, long bufferSize, int encoding);

    public long IlIIlllllIIllII(Pointer theString);

    public long llllIIlIlIIlIIl(long stringLength, int encoding);

    public boolean llIlIlIllIllIlI(Pointer value);

}
