/*
 * Build constants of the download module: a release, non-debug build at version code 1 and version
 * name 1.0, with an empty flavor.
 */
package app.download.config;

public final class DownloadBuildConfig {
    public static final boolean debug = false;
    public static final String packageName = "com.tencent.tndownload";
    public static final int versionCode = 1;
    public static final String versionName = "1.0";
    public static final String flavor = "";

    public static final String buildType = "release";
}
