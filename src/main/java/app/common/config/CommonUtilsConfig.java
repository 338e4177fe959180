/*
 * Fixed build constants for the common utilities module: its package name, a deprecated alias that
 * equals it, release build type, empty flavor, debug off, and version 1 / "1.0".
 */
package app.common.config;

/**
 * CommonUtils综合信息配置
 */
public final class CommonUtilsConfig {

    public final static String PACKAGE_NAME = "com.tencent.news.common_utils";
    @Deprecated
    public final static String LEGACY_PACKAGE_NAME = PACKAGE_NAME;

    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "";
    public final static boolean DEBUG = false;
    public final static int VERSION_CODE = 1;
    public final static String VERSION_NAME = "1.0";

}
