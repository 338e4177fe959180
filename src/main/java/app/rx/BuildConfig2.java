/*
 * Holds fixed build constants for a release, non-debug build of the library: its package id, build
 * type, empty flavor and version.
 */
package app.rx;

public final class BuildConfig2 {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.tencent.news.rx";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    // This field is deprecated.
    @Deprecated
    public static final String LIBRARY_PACKAGE_NAME = "com.tencent.news.rx";
}
