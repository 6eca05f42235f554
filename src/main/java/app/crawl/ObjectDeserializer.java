/*
 * Turns a byte array back into an object with Java serialization; the stream is closed on return,
 * and any read or class error propagates to the caller.
 */
package app.crawl;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

/**
 * Reads a Java-serialized object.
 */
public final class ObjectDeserializer {

	private ObjectDeserializer() {
	}

	public static Object deserialize(byte[] bytes) throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
			return in.readObject();
		}
	}
}
