/*
 * Fixed build constants: a release, non-debug build with an empty flavor, version code 1 and
 * version name "1.0".
 */
package app.buildinfo3;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.debug";
  @Deprecated
  public static final String LEGACY_APPLICATION_ID = "com.example.debug";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
