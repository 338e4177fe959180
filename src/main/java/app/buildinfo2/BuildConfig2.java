package app.buildinfo2;

/**
 * Fields from build.gradle are added into BuildConfig.<br/>
 * This makes it possible to use conditional compilation, using
 * {@code if (BuildConfig.DEBUG) { ... }} constructs.
 */
public final class BuildConfig2 {

    /**
     * 是否为调试构建
     */
    public static final boolean DEBUG = false;

    /**
     * 包名
     */
    public static final String APPLICATION_ID = "com.tencent.news.framework";

    /**
     * @deprecated Use {@link #APPLICATION_ID} instead.
     */
    @Deprecated
    public static final String LEGACY_APPLICATION_ID = "com.tencent.news.framework";

    /**
     * These are compile-time constants, so they are inlined into code that reads them. Changing
     * one requires recompiling that code.
     */
    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "";

    public static final int VERSION_CODE = 1;

    public static final String VERSION_NAME = "1.0";
}
