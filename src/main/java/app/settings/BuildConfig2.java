/*
 * Compile-time build constants read by the rest of the app: the package id, a release build type,
 * version numbers for the app and a library, and a channel string. DEBUG, LOG_ENABLED, STAGING and
 * TEST_MODE are all false.
 */
package app.settings;

public final class BuildConfig2 {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.tencent.hobby";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "XIAOMI_1006";
    public static final int VERSION_CODE = 1396;
    public static final String VERSION_NAME = "1.3.21";

    public static final int LIB_VERSION_CODE = 5683;
    public static final String LIB_VERSION_NAME = "5.6.83";

    /**
     * Matches the numeric suffix of FLAVOR, so a change to one should be mirrored in the other.
     */
    public static final String CHANNEL = "1006";
    public static final long BUILD_TIME = 1624282569659L;

    public static final boolean LOG_ENABLED = false;
    public static final boolean STAGING = false;
    public static final boolean TEST_MODE = false;

    public static final int SCHEMA_VERSION = 1;
}
