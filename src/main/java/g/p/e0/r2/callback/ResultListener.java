package g.p.e0.r2.callback;

/**
 * Reports whether the named command is supported, as a true or false result.
 */
public interface ResultListener {

    /**
     * 命令执行结果
     *
     * @param cmd    命令
     * @param result true 命令支持，false 不支持
     */
    void onResult(String cmd, boolean result);
}
