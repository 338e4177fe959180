/*
 * Fixed build constants for the module named by PACKAGE_NAME: a deprecated alias that equals it,
 * release build type, empty flavor, debug off, and version 1 / "1.0".
 */
package app.welvivio.config;

/**
 * ListFramework综合信息配置
 */
public final class WelviVioConfig {

    public static final String PACKAGE_NAME = "com.tencent.news.welvivio";

    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = PACKAGE_NAME;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";

}
