package device.identity;

/**
 * Logger接口
 */
public interface OmgLogger {
    /**
     * w 日志输出，预警日志
     * @param tag 日志tag
     * @param msg 日志信息
     */
    void onWarn(String tag, String msg);

    /**
     * d 日志输出，调试日志
     * @param tag 日志tag
     * @param msg 日志信息
     */
    void onDebug(String tag, String msg);

    /**
     * i 日志输出，提示日志
     * @param tag 日志tag
     * @param msg 日志信息
     */
    void onInfo(String tag, String msg);

    /**
     * e 日志输出，错误日志
     * @param tag 日志tag
     * @param msg 错误信息
     */
    void onError(String tag, String msg);

    /**
     * v 日志输出，详细日志
     * @param tag 日志tag
     * @param msg 日志信息
     */
    void onVervose(String tag, String msg);

    /**
     * w 日志输出，预警日志
     * @param tag 日志tag
     * @param msg 日志信息
     * @param  throwable 日志异常
     */
    void onWarn(String tag, String msg, Throwable throwable);

    /**
     * d 日志输出，调试日志
     * @param tag 日志tag
     * @param throwable 日志异常
     */
    void onDebug(String tag, Throwable throwable);

    /**
     * e 日志输出，错误日志
     * @param tag 日志tag
     * @param msg    错误信息
     * @param throwable 日志异常
     */
    void onError(String tag, String msg, Throwable throwable);
}
