package app.config2;

public final class BuildConfig {
    public static final boolean debug = false;
    @Deprecated
    public static final String applicationId = "com.tencent.location";
    public static final String packageName = "com.tencent.location";
    public static final int versionCode = 1;
    public static final String versionName = "1.0";
    public static final String flavor = "";

    public static final String buildType = "release";
}
