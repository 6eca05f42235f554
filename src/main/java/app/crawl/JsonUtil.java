/*
 * Converts between objects and JSON with one shared Gson that skips what the DETACHED_STATE
 * strategy excludes; toJson can instead use another builder's Gson.
 */
package app.crawl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * JSON conversion. An anonymous subclass (new JsonUtil&lt;List&lt;X&gt;&gt;() {}) captures the type
 * that fromJson reads.
 */
public class JsonUtil<T> {

	private static final Gson gson = new GsonBuilder().setExclusionStrategies(GsonBuilderHelper.DETACHED_STATE).create();

	public T fromJson(String json) {
		// Reads the type argument of the direct superclass, so T must be fixed by a subclass; a
		// plain new JsonUtil<X>() has a Class superclass and the cast throws ClassCastException.
		Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		return gson.fromJson(json, type);
	}

	public static String toJson(Object value) {
		return gson.toJson(value);
	}

	public static String toJson(Object value, GsonBuilderHelper builder) {
		return builder.getGson().toJson(value);
	}
}
