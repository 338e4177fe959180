/*
 * Compile-time build constants: a debug switch, the application package name (also kept under a
 * deprecated alias), and version and build-type values.
 */
package app.config;

public final class AppConfig {
    public static final boolean IS_DEBUG = false;
    public static final String APP_PACKAGE = "com.tencent.news.c_share";
    @Deprecated
    public static final String APP_PACKAGE_DEPRECATED = "com.tencent.news.c_share";

    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String FLAVOR = "";
    public static final String BUILD_TYPE = "release";
}
