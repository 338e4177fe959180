package app.newslist;

/**
 * Build constants for this library. debug is false, so code gated on it stays off in this build.
 */
public final class NewsListBuildConfig {
  public static final boolean debug = false;
  public static final String libraryPackageName = "com.tencent.news.newslist";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = 1;
  public static final String versionName = "1.0";
  
  /**
   * @deprecated applicationId is misleading in libraries. For the library package name use libraryPackageName
   */
  @Deprecated
  public static final String applicationId = "com.tencent.news.newslist";
}
