package app.common.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 堆栈信息相关工具
 */
@SuppressWarnings("unused")
public class StackTraceUtils {

    /**
     * 获取上一个栈信息
     */
    public static String getCallerInfo() {
        StackTraceElement[] traceElements = new Throwable().getStackTrace();
        // Frame 0 is this method and frame 1 its caller, so frame 2 is the caller's caller.
        return "[file:" + traceElements[2].getFileName() + ",line:" + traceElements[2].getLineNumber() + ",method:" + traceElements[2].getMethodName() + "];";
    }

    /**
     * 获取本栖地栈信息
     */
    public static String getCurrentInfo() {
        StackTraceElement[] traceElements = new Throwable().getStackTrace();
        // Frame 1 is the method that called this one.
        return "[file:" + traceElements[1].getFileName() + ",line:" + traceElements[1].getLineNumber() + ",method:" + traceElements[1].getMethodName() + "];";
    }

    /**
     * 获取当前栈信息
     *
     * @return 具体信息
     */
    public static String getCurrentStackTrace() {
        StringWriter errors = new StringWriter();
        PrintWriter pw = new PrintWriter(errors);
        // A Throwable that is created but never thrown captures the current stack. Closing the
        // writer flushes it before the text is read.
        final Throwable tr = new Throwable();
        tr.printStackTrace(pw);
        pw.close();
        return errors.toString();
    }

    /**
     * 将ex转换为一段字符串
     *
     * @param e 捕获到的异常
     * @return 异常栈信息
     */
    public static String getStackTraceString(Throwable e) {
        StringWriter errors = new StringWriter();
        PrintWriter pw = new PrintWriter(errors);
        // e must be non-null.
        e.printStackTrace(pw);
        pw.close();
        return errors.toString();
    }

    public static String stackTraceToString(Throwable e) {
        return getStackTraceString(e);
    }

    /**
     * The leak-analysis ("canary") process runs none of the app's start-up; it only notes that
     * it started.
     */
    public static void handleCanary() {
        android.util.Log.i("StackTraceUtils", "canary process started, app init skipped");
    }

    public static final StackTraceUtils INSTANCE = new StackTraceUtils();

    public static StackTraceUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Logs the message (a crash the app recovers from, for example) to the app's log, with the
     * caller.
     */
    public void log(String message) {
        android.util.Log.w("StackTraceUtils", message + " " + getCallerInfo());
    }
}
