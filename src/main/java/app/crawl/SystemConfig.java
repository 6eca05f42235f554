/*
 * Holds system-wide settings backed by the deploy repository: time zone, language, queue name, RPC
 * auth value, public key, system ID and version. init reads these with fallbacks and stores a
 * system ID and a version when they are absent. It ends by decrypting the stored SMTP password
 * with the loaded public key and writing the plain text back as a separate property. Most getters
 * return in-memory fields, while getProperty and setProperty go straight to the repository.
 */
package app.crawl;

import java.security.PublicKey;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

public class SystemConfig implements SystemSettings {
  private String timeZoneId = null;
  private String languageCode = null;
  private Locale locale;
  private String queueName;
  private String publicKey;
  private String rpcAuth;
  private AppContext context;
  
  public SystemConfig(AppContext context) {
    this.context = context;
  }
  
  @Override
  public void loadSystemProperties() {
    this.timeZoneId = this.context.getServices().getDeployRepository().getProperty("system.property.timezone");
    
    if (this.timeZoneId == null) {
      // The defaults apply only when the property is missing (null).
      this.timeZoneId = "US/Pacific";
    }
    
    this.languageCode = this.context.getServices().getDeployRepository().getProperty("system.property.language");
    if (this.languageCode == null) {
      this.languageCode = "en";
    }
  }
  
  @Override
  public void init() {
    DeployRepository repository = this.context.getServices().getDeployRepository();
    
    this.queueName = repository.getProperty("system.property.queueName");
    if (this.queueName == null) {
      // init falls back to R3, whereas setQueueName(null) falls back to R5.
      this.queueName = QueueName.R3.name();
    }
    
    this.rpcAuth = repository.getProperty("system.property.rpcAuth");
    
    loadSystemProperties();
    
    String storedPublicKey = repository.getProperty("system.property.publickey");
    // The public key must be set before loadSmtpPassword runs at the end of init, because
    // decryptRsa reads this field.
    if (storedPublicKey != null) {
      setPublicKey(storedPublicKey);
    }
    
    Object systemId = getProperty("system.property.id");
    if (systemId == null) {
      // A random UUID digest is stored once, so later calls to init find it and keep the same ID.
      String hash = DigestUtil.digest(UUID.randomUUID().toString());
      setProperty("system.property.id", hash);
    }
    
    // Check if the version is set
    String version = getProperty("system.property.version");
    
    // If no version number is set, then go and fetch the version
    if (version == null) {
      VersionResolver versionResolver = new VersionResolver(this.context);
      try {
        version = versionResolver.fetchVersion();
      } catch (VersionException e) {
        ErrorLogger.logError(e);
      }
      // If the fetch fails, the error is logged and version is still null, so null is written.
      setProperty("system.property.version", version);
    }
    
    loadSmtpPassword();
  }
  
  @Override
  public String loadSmtpPassword() {
    DeployRepository repository = this.context.getServices().getDeployRepository();
    String decryptedPassword = null;
    
    String encryptedPassword = repository.getProperty("system.property.smtpPassword");
    // A null or empty stored value skips decryption and returns null without writing the decrypt
    // property.
    if ((encryptedPassword != null) && (!"".equals(encryptedPassword))) {
      try {
        decryptedPassword = decryptRsa(encryptedPassword);
      } catch (Exception e) {
        ErrorLogger.error(ErrorMessages.getMessage("secret.key.error") + ", SMTP password decrypt failure.", e);
      }
      
      // Written even when decryption failed, in which case the decrypt property is set to null.
      repository.setProperty("system.property.smtpPassword.decrypt", decryptedPassword);
    }
    
    return decryptedPassword;
  }
  
  
  @Override
  public String decryptRsa(String encryptedPassword) {
    PublicKey loadedPublicKey = null;
    Cipher cipher = null;
    
    try {
      // Decryption uses the RSA public key held in this.publicKey. Any failure loading the key or
      // setting up the cipher becomes a DecryptionException.
      loadedPublicKey = KeyDerivation.parsePublicKey(this.publicKey);
      cipher = Cipher.getInstance("RSA");
      cipher.init(Cipher.DECRYPT_MODE, loadedPublicKey);
    } catch (Exception e) {
      throw new DecryptionException(ErrorMessages.getMessage("secret.key.notfound"), e);
    }
    
    byte[] cipherData = null;
    try {
      // The stored value is Base64 text and is decoded before the cipher runs.
      cipherData = cipher.doFinal(Base64.decodeBase64(encryptedPassword.getBytes()));
    } catch (Exception e) {
      // Rethrow the checked exception without declaring it
      throw sneakyThrow(e);
    }
    
    // The bytes become a String in the platform default charset.
    return new String(cipherData);
  }
  
  
  @Override
  public void setTimeZoneId(String timeZoneId) {
    this.timeZoneId = timeZoneId;
  }
  
  @Override
  public void setLanguageCode(String languageCode) {
    this.languageCode = languageCode;
  }
  
  @Override
  public TimeZone getTimeZone() {
    // The ID is resolved on each call, and an ID that TimeZone does not recognise gives GMT.
    return TimeZone.getTimeZone(this.timeZoneId);
  }
  
  @Override
  public String getLanguageCode() {
    return this.languageCode;
  }

  
  @Override
  public void flushCaches() {
		this.context.getCacheService().clearAll();
		this.context.getSecondaryCache().clearAll();
  }
  
  @Override
  public Locale getLocale() {
    // init does not set this, so it stays null until setLocale is called.
    return this.locale;
  }
  
  @Override
  public void setLocale(Locale locale) {
    this.locale = locale;
  }
  
  @Override
  public String getPublicKey() {
    return this.publicKey;
  }
  
  @Override
  public void setPublicKey(String publicKey) {
    this.publicKey = publicKey;
  }
  
  @Override
  public String getQueueName() {
    return this.queueName;
  }
  
  @Override
  public void setQueueName(String queueName) {
    if (queueName == null) {
      queueName = QueueName.R5.name();
    }
    this.queueName = queueName;
  }
  
  @Override
  public String getRpcAuth() {
    return this.rpcAuth;
  }
  
  @Override
  public void setRpcAuth(String rpcAuth) {
    this.rpcAuth = rpcAuth;
  }
  
  public String getProperty(String name) {
    return this.context.getServices().getDeployRepository().getProperty(name);
  }

  public void setProperty(String name, String value) {
    this.context.getServices().getDeployRepository().setProperty(name, value);
  }

  public String getDateFormat() {
    String format = getProperty("system.property.dateFormat");
    // Falls back to DateAdapter's default pattern when no format is stored.
    return format == null ? DateAdapter.DEFAULT_PATTERN : format;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
  
}
