package com.evsaro.crawler.bean;

import com.evsaro.plugin.bo.HttpCookieBo;

/**
 * A stored cookie of a site with its use flags ("true" sets a flag).
 */
public class CookieItem extends HttpCookieBo {

	private String firstFlag;
	private String secondFlag;
	private String commonFlag;

	public boolean isFirstFlagSet() {
		return "true".equals(firstFlag);
	}

	public void setFirstFlag(String firstFlag) {
		this.firstFlag = firstFlag;
	}

	public boolean isSecondFlagSet() {
		return "true".equals(secondFlag);
	}

	public void setSecondFlag(String secondFlag) {
		this.secondFlag = secondFlag;
	}

	public void setCommonFlag(String commonFlag) {
		this.commonFlag = commonFlag;
	}
}
