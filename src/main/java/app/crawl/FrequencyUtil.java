/*
 * Static parsing helpers. A frequency string with an SI prefix is turned into whole hertz through
 * a suffix-to-multiplier table that is filled once at class load. A whitespace-separated
 * identifier gives its last token as an int, and a hex string is packed into bytes.
 */
package app.crawl;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class FrequencyUtil {
    private static final Logger logger = LoggerFactory.getLogger(FrequencyUtil.class);

    private final static String hzSuffix = "Hz";
    private final static String kHzSuffix = "kHz";
    private final static String mHzSuffix = "MHz";
    private final static String gHzSuffix = "GHz";
    private final static String tHzSuffix = "THz";
    private final static String pHzSuffix = "PHz";

    private final static Map<String, Long> multipliers = new HashMap<String, Long>();

    static {
        multipliers.put(hzSuffix, 1L);
        multipliers.put(kHzSuffix, 1000L);
        multipliers.put(mHzSuffix, 1000000L);
        multipliers.put(gHzSuffix, 1000000000L);
        multipliers.put(tHzSuffix, 1000000000000L);
        multipliers.put(pHzSuffix, 1000000000000000L);
    }

    /**
     * 把 11kHz 或 20Hz 等有单位的 string转换成 long
     *
     * @param frequencyString
     * @return 没有找到格式匹配返回 -1
     */
    public static long parseFrequency(String frequencyString) {
        // Group 3 holds the optional prefix letter plus Hz and always matches a multipliers key.
        // For example, "2.5 kHz" gives 2.5 * 1000 = 2500. longValue drops any fraction of a hertz,
        // and find() takes the first match anywhere in the trimmed text.
        Pattern pattern = Pattern.compile("(\\d+(.\\d+)?) ?([kMGTP]?Hz)"); //如 11kHz、20Hz之类
        Matcher matcher = pattern.matcher(frequencyString.trim());

        if (matcher.find() && matcher.groupCount() == 3) {
            try {
                Double n = Double.valueOf(matcher.group(1));
                String unit = matcher.group(3);
                if (multipliers.containsKey(unit)) {
                    return Double.valueOf(n * multipliers.get(unit).longValue()).longValue();
                }
            } catch (NumberFormatException e) {
                // The exception is only logged at trace level, and the method falls through to -1.
                logger.trace("", e);
            }
        }
        return -1;
    }

    /**
     * Returns the last whitespace-separated token as an int, e.g. "eth 3" gives 3. A single token
     * returns defaultVal, and a non-numeric last token throws NumberFormatException.
     */
    public static int parseTrailingInt(String deviceID, int defaultVal) {
        String parts[] = deviceID.split("\\s+");
        if (parts.length < 2) {
            return defaultVal;
        }
        return Integer.valueOf(parts[parts.length - 1]);
    }

    /**
     * Each pair of hex digits becomes one byte, high digit first: "0aff" gives 0x0A and (byte)
     * 0xFF. The input needs an even length, since an odd length makes charAt(i + 1) throw.
     */
    public static byte[] hexToBytes(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] =
                    (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

}
