/*
 * Formats a date in a pattern and time zone, building a new SimpleDateFormat on every call so
 * threads never share one.
 */
package app.crawl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date formatting in a given time zone.
 */
public final class DateFormats {

	private DateFormats() {
	}

	public static String format(Date date, String pattern, TimeZone timeZone) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(timeZone);
		return format.format(date);
	}
}
