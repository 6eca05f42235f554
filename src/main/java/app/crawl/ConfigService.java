/*
 * Validates and stores application configuration, reaching the config store through the context's
 * resource loader. The JSON save path parses a flat string map, checks the two email keys,
 * rewrites the SMTP password and normalises the user list, then hands the map to the map overload.
 * The other methods delete table data, read the config as JSON or clear the store's cache.
 */
package app.crawl;

import java.io.Serializable;
import java.util.Map;

public class ConfigService extends BaseRuleService implements Serializable {

	private static final long serialVersionUID = 1908507017420234144L;

	private AppContext context;

	public ConfigService(AppContext context) {
		this.context = context;
	}

	@Override
	protected AppContext getContext() {
		return context;
	}

	/**
	 * 清除指定数据
	 * 
	 * @param userId
	 * @param appId
	 * @param tables
	 * @return
	 */
	public Boolean dataClearService(Long userId, Long appId, String tables) {

		// Null or empty input reports success without touching the store.
		if (tables == null || "".equals(tables)) {
			return true;
		}

		// Splits on commas without trimming, so "a, b" gives "a" and " b", and "," gives an empty
		// array.
		String tabs[] = tables.split(",");
		ConfigStore configStore = context.getResourceLoader()
				.getConfigStore();

		configStore.deleteData(appId, tabs);

		return true;
	}

	/**
	 * 保存应用配置
	 * 
	 * @param userId
	 * @param configJson
	 * @return
	 */
	public Boolean save(Long userId, String configJson) {
		// The trailing braces make an anonymous subclass, which keeps Map<String, String> in its
		// generic superclass at runtime.
		JsonUtil<Map<String, String>> jsonUtil = new JsonUtil<Map<String, String>>() {
		};
		Map<String, String> map = jsonUtil.fromJson(configJson);

		if (map != null && !map.isEmpty()) {

			// Absent or blank emails pass; a non-empty invalid one aborts the whole save before
			// anything is written.
			if (map.containsKey("system.property.email")
					&& map.get("system.property.email") != null
					&& !"".equals(map.get("system.property.email"))
					&& !Validator.isValidEmail(map
							.get("system.property.email"))) {
				throw new CrawlException(
						ErrorMessages.getMessage("config.invalid.app.email"));
			}

			if (map.containsKey("system.property.smtpUsername")
					&& map.get("system.property.smtpUsername") != null
					&& !"".equals(map.get("system.property.smtpUsername"))
					&& !Validator.isValidEmail(map
							.get("system.property.smtpUsername"))) {
				throw new CrawlException(
						ErrorMessages.getMessage("config.invalid.email"));
			}

			if (map.containsKey("system.property.smtpPassword")) {
				// The mask "******" is removed, so this call writes no password. An empty string
				// passes both branches and is saved as-is.
				if ("******".equals(map.get("system.property.smtpPassword"))) {
					map.remove("system.property.smtpPassword");
				} else if (!"".equals(map.get("system.property.smtpPassword"))) {
					String value = map.get("system.property.smtpPassword");
					try {
						value = context.getRequestBuilder().getCipher()
								.encrypt(value);
						map.put("system.property.smtpPassword", value);
					} catch (Exception e) {
						ErrorLogger.logError(e);
						map.remove("system.property.smtpPassword");
					}

				}
			}

			if (map.containsKey("system.property.users")
					&& map.get("system.property.users") != null) {
				// Whitespace is ignored only for this test: " * " is stored as "*", while other
				// values keep their spaces.
				if ("*".equals(map.get("system.property.users").replaceAll(
						"\\s*", ""))) {
					map.put("system.property.users", "*");
				}
			}

			save(userId, map);
		}
		return true;
	}

	/**
	 * 保存应用配置
	 * 
	 * @param userId
	 * @param config
	 * @return
	 */
	public Boolean save(Long userId, Map<String, String> config) {
		ConfigStore configStore = context.getResourceLoader()
				.getConfigStore();
		configStore.saveConfig(config);
		return true;
	}

	/**
	 * 查询应用配置
	 * 
	 * @param userId
	 * @return
	 */
	public String query(Long userId) {
		ConfigStore configStore = context.getResourceLoader()
				.getConfigStore();
		return configStore.getConfigJson();
	}

	public Boolean cacheClear(Long userId) {

		context.getResourceLoader().getConfigStore().clearCache();

		return true;
	}
}
