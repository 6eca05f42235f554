/*
 * Lets Gson write each Date as text in one pattern and time zone, and read such text back into a
 * Date. Both directions build their formatter from the same pattern and zone, so a value written
 * here parses back to the same second.
 */
package app.crawl;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Writes and reads dates in a pattern and time zone.
 */
public class DateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

	public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private final String pattern;
	private final TimeZone timeZone;

	public DateAdapter(String pattern) {
		this(pattern, TimeZone.getDefault());
	}

	public DateAdapter(TimeZone timeZone) {
		this(DEFAULT_PATTERN, timeZone);
	}

	public DateAdapter(String pattern, TimeZone timeZone) {
		// A null pattern or zone falls back to DEFAULT_PATTERN or the JVM default zone, so new
		// DateAdapter(null, null) gives yyyy-MM-dd HH:mm:ss in the default zone.
		this.pattern = pattern == null ? DEFAULT_PATTERN : pattern;
		this.timeZone = timeZone == null ? TimeZone.getDefault() : timeZone;
	}

	@Override
	public JsonElement serialize(Date date, Type type, JsonSerializationContext context) {
		return new JsonPrimitive(DateFormats.format(date, pattern, timeZone));
	}

	@Override
	public Date deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
		// A new SimpleDateFormat is built on every call, so concurrent calls share no formatter
		// state.
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(timeZone);
		try {
			return format.parse(json.getAsString());
		} catch (ParseException e) {
			// The deserializer interface may only throw the unchecked JsonParseException, so the
			// checked ParseException is wrapped in it.
			throw new JsonParseException(e);
		}
	}
}
