/*
 * Lets jabsorb carry byte arrays as JSON strings: marshall maps each byte to the ISO-8859-1
 * character with the same value, and unmarshall maps it back, so the round trip keeps every byte.
 */
package app.crawl;

import java.nio.charset.StandardCharsets;

import org.jabsorb.serializer.AbstractSerializer;
import org.jabsorb.serializer.MarshallException;
import org.jabsorb.serializer.ObjectMatch;
import org.jabsorb.serializer.SerializerState;
import org.jabsorb.serializer.UnmarshallException;

/**
 * jabsorb serializer of byte arrays as binary strings, one character (0-255) per byte, the way the
 * web UI sends an uploaded file.
 */
public class BinaryStringSerializer extends AbstractSerializer {

	private static final long serialVersionUID = 1L;

	@Override
	public Class[] getSerializableClasses() {
		return new Class[] { byte[].class };
	}

	@Override
	public Class[] getJSONClasses() {
		return new Class[] { String.class };
	}

	@Override
	public Object marshall(SerializerState state, Object p, Object o) throws MarshallException {
		return new String((byte[]) o, StandardCharsets.ISO_8859_1);
	}

	@Override
	public ObjectMatch tryUnmarshall(SerializerState state, Class clazz, Object json) throws UnmarshallException {
		// Any JSON value is reported as an okay match without being inspected.
		state.setSerialized(json, ObjectMatch.OKAY);
		return ObjectMatch.OKAY;
	}

	@Override
	public Object unmarshall(SerializerState state, Class clazz, Object json) throws UnmarshallException {
		// A character above 255 cannot be encoded in ISO-8859-1 and becomes '?'.
		byte[] bytes = ((String) json).getBytes(StandardCharsets.ISO_8859_1);
		state.setSerialized(json, bytes);
		return bytes;
	}
}
