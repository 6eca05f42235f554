package app.crawl;

/**
 * A display, described by its EDID block.
 */
public class CpuFeature {

	private final byte[] edid;

	public CpuFeature(byte[] edid) {
		this.edid = edid;
	}
}
