package app.crawl;

import java.util.List;
import java.util.Map;

/**
 * Takes the item a content rule has worked on.
 */
public interface ResultSink<T> {

	void emit(T item, List<T> siblings, List<List<T>> parents, Map<String, String> dic);
}
