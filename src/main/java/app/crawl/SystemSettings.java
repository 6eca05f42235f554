/*
 * Declares loading and initialising the system configuration, reading the SMTP password,
 * decrypting RSA text, flushing caches, and getters and setters for time zone, language, locale,
 * public key, queue name and RPC auth.
 */
package app.crawl;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The system configuration: queue, time zone, language and keys.
 */
public interface SystemSettings {

	void loadSystemProperties();

	void init();

	String loadSmtpPassword();

	String decryptRsa(String encryptedPassword);

	void setTimeZoneId(String timeZoneId);

	void setLanguageCode(String languageCode);

	TimeZone getTimeZone();

	String getLanguageCode();

	void flushCaches();

	Locale getLocale();

	void setLocale(Locale locale);

	String getPublicKey();

	void setPublicKey(String publicKey);

	String getQueueName();

	void setQueueName(String queueName);

	String getRpcAuth();

	void setRpcAuth(String rpcAuth);
}
