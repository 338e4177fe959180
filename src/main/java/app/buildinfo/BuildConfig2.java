/*
 * Release-build constants with debugging disabled and an empty flavor; callers read them as
 * compile-time values rather than computing them.
 */
package app.buildinfo;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.artemzin.rxjavaproguardrules";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "1.2.1.0";
}
