package app.log2;

/**
 * Where Log2 writes: one method per level.
 */
public interface LogDelegate {
    boolean isEnable();

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, Throwable throwable);

    void e(String tag, String msg, Throwable throwable);
}
