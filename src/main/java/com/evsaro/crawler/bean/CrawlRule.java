package com.evsaro.crawler.bean;

import java.io.Serializable;

/**
 * A crawl rule handed on with a crawl request.
 */
public class CrawlRule implements Serializable {

	private static final long serialVersionUID = 1L;
}
