/*
 * Names Windows, Linux and macOS, plus an UNKNOWN constant.
 */
package app.crawl;

public enum OsType {
    WINDOWS, LINUX, MACOSX, UNKNOWN
}
