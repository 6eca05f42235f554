package app.crawl;

/**
 * One value in the CacheService as it was read.
 */
public class CacheEntry2 {

	/**
	 * Writes a value when a compare-and-set succeeds.
	 */
	public interface ChangeListener {
		void onChange(String key, Object value);
	}

	private final Object value;

	private ChangeListener changeListener;

	public CacheEntry2(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public ChangeListener getChangeListener() {
		return changeListener;
	}

	public void setChangeListener(ChangeListener changeListener) {
		this.changeListener = changeListener;
	}
}
