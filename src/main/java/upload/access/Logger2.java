/*
 * Logging contract that the SDK's logger is initialized with. It has verbose, debug, info, warn
 * and error levels, each taking a tag, a message and optionally a Throwable, and each returning an
 * int.
 */
package upload.access;

/**
 * 日志输出接口定义
 *
 */
public interface Logger2 {

    public int v(String _tag, String _msg);

    public int v(String _tag, String _msg, Throwable _tr);

    public int d(String _tag, String _msg);

    public int d(String _tag, String _msg, Throwable _tr);

    public int i(String _tag, String _msg);

    public int i(String _tag, String _msg, Throwable _tr);

    public int w(String _tag, String _msg);

    public int w(String _tag, Throwable _tr);

    public int w(String _tag, String _msg, Throwable _tr);

    public int e(String _tag, String _msg);

    public int e(String _tag, String _msg, Throwable _tr);

}
