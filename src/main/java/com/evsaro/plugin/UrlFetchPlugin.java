package com.evsaro.plugin;

/**
 * A plugin that fetches URLs in place of the crawler's own HTTP client.
 */
public interface UrlFetchPlugin {
}
