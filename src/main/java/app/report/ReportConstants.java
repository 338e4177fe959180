/*
 * Holds shared reporting constants: a debug switch fixed to false, a package name and its
 * deprecated duplicate of equal value, a release flavor label, empty-text defaults and -1 as the
 * invalid ID.
 */
package app.report;

public final class ReportConstants {
    public static final boolean DEBUG = false;

    /**
     * 上报所在的包名
     */
    public static final String AUTO_REPORT_PACKAGE = "com.tencent.news.autoreport";
    /**
     * 已废弃的包名
     */
    @Deprecated
    public static final String LEGACY_PACKAGE = "com.tencent.news.autoreport";
    /**
     * Release 变体标识
     */
    public static final String RELEASE_FLAVOR = "release";
    /**
     * 空字符串
     */
    public static final String EMPTY_STRING = "";
    /**
     * 无效ID
     */
    public static final int INVALID_ID = -1;

    /**
     * 空名称
     */
    public static final String EMPTY_NAME = "";

}
