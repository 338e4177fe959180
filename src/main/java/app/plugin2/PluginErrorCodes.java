/*
 * Plain int constants with no behaviour of their own; the states 0 to 2 are the same load values
 * that PluginConfigDumper labels unload, loading and loaded.
 */
package app.plugin2;

/**
 * 插件相关错误码，也是插件管理器中对应的插件状态码
 *
 */
public interface PluginErrorCodes {
    /** 插件的状态码：还没加载 */
    public static final int STATUS_UNLOADED = 0;
    /** 插件的状态码：正在加载 */
    public static final int STATUS_LOADING = 1;
    /** 插件的状态码：加载完毕 */
    public static final int STATUS_LOADED = 2;
    /** 插件的状态码：状态未定义 */
    public static final int STATUS_UNKNOWN = 3;
    /**
     * When this appears as a load value, PluginConfigDumper prints it as unknown, just like
     * STATUS_UNKNOWN.
     */
    public static final int STATUS_CODE_4 = 4;

    /**
     * Every error code is negative, so a sign check separates them from the status codes above.
     */
    public static final int ERROR_CODE_MINUS_1 = -1;
    public static final int ERROR_CODE_MINUS_2 = -2;
    public static final int ERROR_CODE_MINUS_3 = -3;
    public static final int ERROR_CODE_MINUS_30 = -30;
    public static final int ERROR_CODE_MINUS_31 = -31;
    public static final int ERROR_CODE_MINUS_32 = -32;
    public static final int ERROR_CODE_MINUS_4 = -4;
    public static final int ERROR_CODE_MINUS_5 = -5;
    public static final int ERROR_CODE_MINUS_6 = -6;
    public static final int ERROR_CODE_MINUS_7 = -7;
    public static final int ERROR_CODE_MINUS_9 = -9;
    public static final int ERROR_CODE_MINUS_10 = -10;
    public static final int ERROR_CODE_MINUS_11 = -11;
}
