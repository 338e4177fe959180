/*
 * Hooks the main Looper's message logging. install builds a LooperWatcher from the application
 * context, sets that watcher's frame monitor as the main Looper's Printer and records it in
 * sPrinter. uninstall clears both. The frame monitor calls isInstalled to check whether it is
 * still the recorded printer.
 */
package app.belvaren;

import android.content.Context;
import android.os.Looper;
import android.util.Printer;

/**
 * 监控主线程卡顿。<p/>
 * 目前界面渲染判定条件为单帧渲染耗时大于 30ms
 */
public class BelvaRen {

    public static final String TAG = "belvaren";
    /**
     * 最多保存的日志文件数目
     */
    public static final int MAX_FILE_COUNT = 20;
    /**
     * 卡顿阈值
     */
    public static final int THRESHOLD_MS = 1000;
    /**
     * The printer that install set last. uninstall clears it, which also ends its frame callbacks.
     */
    private static Printer sPrinter;

    public static void install(Context context) {
        Context appContext = context.getApplicationContext();

        LooperWatcher watcher = new LooperWatcher(appContext);

        Looper mainLooper = appContext.getMainLooper();
        Printer printer = watcher.createFrameMonitor();
        mainLooper.setMessageLogging(printer);
        sPrinter = printer;
    }

    public static void uninstall(Context context) {
        Context appContext = context.getApplicationContext();
        Looper mainLooper = appContext.getMainLooper();
        mainLooper.setMessageLogging(null);
        sPrinter = null;
    }

    /**
     * Compares by identity, so only the exact Printer instance from the last install matches;
     * after uninstall sPrinter is null and no printer matches.
     */
    static boolean isInstalled(Printer printer) {
        return printer == sPrinter;
    }
}
