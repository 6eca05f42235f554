package app.crawl;

/**
 * The time zone and language of the logged-in user.
 */
public class LocaleSettings {

	private String timeZoneId;
	private String language;

	public void setLocale(String timeZoneId, String language) {
		this.timeZoneId = timeZoneId;
		this.language = language;
	}
}
