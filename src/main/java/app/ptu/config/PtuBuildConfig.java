/*
 * Fixed build-time constants for the library: a debug flag parsed from the literal "true", so it
 * is always true here, plus the build type, version name, an empty flavor suffix, the package name
 * and a schema number.
 */
package app.ptu.config;

/**
 * Build-time configuration constants.
 */
public final class PtuBuildConfig {
    public static final boolean DEBUG_ENABLED = Boolean.parseBoolean("true");      // 调试开关
    public static final String BUILD_TYPE = "debug";                                // 构建类型
    public static final String VERSION_NAME = "1.0";                                // 版本号
    public static final String FLAVOR_SUFFIX = "";                                  // 风味后缀
    public static final String PACKAGE_NAME = "com.example.lib_ptu_algo";           // 库包名
    public static final int SCHEMA_VERSION = 1;                                     // 版本码
}
