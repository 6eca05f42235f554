package app.crawl;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * Collects type adapters, then creates the Gson that JsonUtil writes with.
 */
public class GsonBuilderHelper {

	/**
	 * Leaves out the detached state that the JDO enhancer adds to the model classes.
	 */
	static final ExclusionStrategy DETACHED_STATE = new ExclusionStrategy() {
		@Override
		public boolean shouldSkipField(FieldAttributes field) {
			return field.getName().endsWith("DetachedState");
		}

		@Override
		public boolean shouldSkipClass(Class<?> type) {
			return false;
		}
	};

	private final GsonBuilder builder = new GsonBuilder().setExclusionStrategies(DETACHED_STATE);

	private Gson gson;

	public void registerTypeAdapter(Type type, Object adapter) {
		builder.registerTypeAdapter(type, adapter);
	}

	public void create() {
		gson = builder.create();
	}

	public Gson getGson() {
		if (gson == null) {
			create();
		}
		return gson;
	}
}
