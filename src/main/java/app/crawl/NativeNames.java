package app.crawl;

import com.sun.jna.FunctionMapper;
import com.sun.jna.Library;
import com.sun.jna.NativeLibrary;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Library options that bind interface methods to the native functions named in pairs
 * (method name, function name).
 */
public class NativeNames {

	public static Map<String, Object> map(String... pairs) {
		final Map<String, String> names = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			names.put(pairs[i], pairs[i + 1]);
		}
		FunctionMapper mapper = new FunctionMapper() {
			@Override
			public String getFunctionName(NativeLibrary library, Method method) {
				return names.containsKey(method.getName()) ? names.get(method.getName()) : method.getName();
			}
		};
		return Collections.singletonMap(Library.OPTION_FUNCTION_MAPPER, mapper);
	}
}
