package app.crawl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * Collects type adapters, then creates the Gson that JsonUtil writes with.
 */
public class GsonBuilderHelper {

	private final GsonBuilder builder = new GsonBuilder();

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
