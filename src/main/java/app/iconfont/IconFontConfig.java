/*
 * Fixed build constants for the icon-font module. EMPTY_VALUE is what IconFontRegistry returns
 * while no provider is set.
 */
package app.iconfont;

public final class IconFontConfig {

    public static final String PACKAGE_NAME = "com.tencent.news.iconfont";

    @Deprecated
    public static final String PACKAGE_NAME_LEGACY = "com.tencent.news.iconfont";

    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG = false;

    public static final int VERSION_CODE = 1;

    public static final String VERSION_NAME = "1.0";

    public static final String EMPTY_VALUE = "";
}
