package app.crawl;

import java.util.Map;

/**
 * The application configuration: the system properties, the caches and the data of the tables.
 */
public class ConfigStore {

	private static final String SMTP_PASSWORD = "system.property.smtpPassword";

	private final AppContext context;

	public ConfigStore(AppContext context) {
		this.context = context;
	}

	/**
	 * Stores the properties, then loads the system configuration from them again.
	 */
	public void saveConfig(Map<String, String> config) {
		for (Map.Entry<String, String> property : config.entrySet()) {
			context.getSystemConfig().setProperty(property.getKey(), property.getValue());
		}
		context.getSystemConfig().init();
	}

	/**
	 * The properties; a stored SMTP password shows as "******", its decrypted form not at all.
	 */
	public String getConfigJson() {
		Map<String, String> properties = context.getServices().getDeployRepository().getProperties();
		properties.remove(SMTP_PASSWORD + ".decrypt");
		String password = properties.get(SMTP_PASSWORD);
		if (password != null && !"".equals(password)) {
			properties.put(SMTP_PASSWORD, "******");
		}
		return JsonUtil.toJson(properties);
	}

	public void clearCache() {
		context.getServices().getDeployRepository().clearCache();
		context.getSystemConfig().flushCaches();
	}

	/**
	 * Deletes the rows of the site appId from each of the tables (model class names).
	 */
	public void deleteData(Long appId, String[] tables) {
		for (String table : tables) {
			try {
				context.getDataSession().delete("select from com.evsaro.crawler.model." + table.trim()
						+ " where siteId == " + appId);
			} catch (RuntimeException e) {
				throw new CrawlException(ErrorMessages.getMessage("common.param.error", table));
			}
		}
	}
}
