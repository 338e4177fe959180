/*
 * Fixed build constants for a release build: debugging off, no flavor, version code 1 named 1.0.
 */
package app.buildconfig;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tencent.news.component";
  @Deprecated
  public static final String LEGACY_APPLICATION_ID = "com.tencent.news.component";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
