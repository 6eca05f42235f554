package com.evsaro.plugin;

import com.evsaro.plugin.bo.DataDeployPluginBo;

/**
 * A plugin that deploys crawled data; its answer goes back to the caller.
 */
public interface DataDeployPlugin {

	String execute(DataDeployPluginBo data) throws Exception;
}
