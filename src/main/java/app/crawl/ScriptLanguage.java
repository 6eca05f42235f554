package app.crawl;

/**
 * script language
 */
public enum ScriptLanguage {

	/**
	 * The constant is lower case, so name() and valueOf use "javascript".
	 */
	javascript;
	
}
