/*
 * Fixed router settings held as compile-time constants in a final class. Debug is off and the
 * build type is release.
 */
package app.router;

/**
 * 保存路由相关配置变量
 */

public final class RouteConfig {

    public static final boolean DEBUG_ENABLED = false;

    public static final String BUILD_TYPE = "release";

    @Deprecated
    public static final String ROUTER_PACKAGE_DEPRECATED = "com.tencent.news.b_router";

    /**
     * Same value as the deprecated field, so moving from one field to the other keeps the same
     * string.
     */
    public static final String ROUTER_PACKAGE = "com.tencent.news.b_router";

    public static final String VERSION_NAME = "1.0";

    public static final int VERSION_CODE = 1;

    public static final String EMPTY_VALUE = "";

}
