package app.crawl;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.Union;
import com.sun.jna.WString;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import java.util.Arrays;
import java.util.List;

/**
 * JNA binding to the Windows Performance Data Helper library, under shorter Java names.
 */
public interface PdhLibrary extends Library {
    
    /**
     * Maps each Java method name to its exported function. addCounter binds the ANSI English
     * variant, so counter paths use English names whatever the system language.
     */
    PdhLibrary INSTANCE = Native.loadLibrary("Pdh", PdhLibrary.class,
            NativeNames.map("openQuery", "PdhOpenQuery", "addCounter", "PdhAddEnglishCounterA",
                    "closeQuery", "PdhCloseQuery", "getFormattedValue", "PdhGetFormattedCounterValue",
                    "collectQueryData", "PdhCollectQueryData"));
    
    /**
     * FORMAT_LONG, FORMAT_DOUBLE and FORMAT_LARGE choose which union member is filled. The
     * remaining flags are modifiers OR'd with one of them.
     */
    int FORMAT_LONG = 0x00000100;
    int FORMAT_DOUBLE = 0x00000200;
    int FORMAT_LARGE = 0x00000400;
    int FORMAT_NOSCALE = 0x00001000;
    int FORMAT_1000 = 0x00002000;
    /**
     * Without this flag, percentage values are capped at 100.
     */
    int FORMAT_NOCAP100 = 0x00008000;

    /**
     * Opens a performance query.
     * 
     * @param dataSource data source
     * @param userData user data
     * @param query receives the query handle
     * @return status code
     */
    int openQuery(String dataSource, IntByReference userData, PointerByReference query);
    
    /**
     * Adds a counter to a query.
     * 
     * @param query query handle
     * @param counterPath full counter path
     * @param userData user data
     * @param counter receives the counter handle
     * @return status code
     */
    int addCounter(Pointer query, String counterPath, IntByReference userData, PointerByReference counter);
    
    /**
     * Closes a query.
     * 
     * @param query query handle
     * @return status code
     */
    int closeQuery(Pointer query);
    
    /**
     * Reads the formatted value of a counter.
     * 
     * @param counter counter handle
     * @param format one of the FORMAT_ flags
     * @param counterType receives the counter type
     * @param value receives the value
     * @return status code
     */
    int getFormattedValue(Pointer counter, int format, IntByReference counterType, FormattedCounter value);
    
    /**
     * Collects the current data of a query.
     * 
     * @param query query handle
     * @return status code
     */
    int collectQueryData(Pointer query);
    
    
    /**
     * Value filled in by getFormattedValue.
     */
    public static class FormattedCounter extends Structure {
        
        /**
         * Status of this single value; check it before reading value.
         */
        public int cStatus;
        public CounterValueUnion value;

        @Override
        protected List<String> getFieldOrder() {
            // Must match the native layout, with the status before the value.
            return Arrays.asList("cStatus", "value");
        }
    }
    
    /**
     * Counter value in one of several representations.
     */
    public static class CounterValueUnion extends Union {
        /**
         * Read only the member that matches the requested format: intValue for FORMAT_LONG,
         * doubleValue for FORMAT_DOUBLE, longValue for FORMAT_LARGE.
         */
        public int intValue;
        public double doubleValue;
        public long longValue;
        public String stringValue;
        public WString wideStringValue;
    }
}
