package app.crawl;

import com.sun.jna.FunctionMapper;
import com.sun.jna.Library;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Library options that bind interface methods to the native functions named in pairs
 * (method name, function name).
 */
public class NativeNames {

	public static Map<String, Object> map(String... pairs) {
		Map<String, String> names = new HashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			names.put(pairs[i], pairs[i + 1]);
		}
		FunctionMapper mapper = (library, method) -> names.getOrDefault(method.getName(), method.getName());
		return Collections.singletonMap(Library.OPTION_FUNCTION_MAPPER, mapper);
	}
}
