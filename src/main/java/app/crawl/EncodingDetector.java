package app.crawl;

import org.mozilla.intl.chardet.nsDetector;

/**
 * Guesses the charset of bytes with jchardet.
 */
public class EncodingDetector {

	private final nsDetector detector;

	public EncodingDetector(int language) {
		// The detector keeps state between calls, so each stream needs its own instance.
		detector = new nsDetector(language);
	}

	/**
	 * Whether the bytes are all ASCII, so that there is nothing to detect yet.
	 */
	public boolean isAscii(byte[] bytes, int length) {
		return detector.isAscii(bytes, length);
	}

	public boolean detect(byte[] bytes, int length, boolean dontFeed) {
		return detector.DoIt(bytes, length, dontFeed);
	}

	public void finish() {
		// Call after the last bytes so the detector settles on its guess before getCandidates.
		detector.DataEnd();
	}

	public String[] getCandidates() {
		return detector.getProbableCharsets();
	}
}
