/*
 * Compile-time build constants for the json module: a release build with debug off and version
 * code 1, named 1.0.
 */
package app.json;

public final class JsonBuildInfo {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.tencent.news.json";
  /**
   * The deprecated legacy name equals PACKAGE_NAME.
   */
  @Deprecated
  public static final String LEGACY_PACKAGE_NAME = "com.tencent.news.json";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
