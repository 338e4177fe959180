/*
 * Holds one process-wide Handler on the main looper, created lazily by initMainHandler;
 * getMainHandler returns null until that has run.
 */
package mediaplayer.gl;

import android.os.Handler;
import android.os.Looper;

/**
 * 延迟创建的主线程 Handler。
 */

public class MainHandler {
    public static Handler mainHandler;

    public static void initMainHandler(){

        if (mainHandler==null){
            mainHandler = new Handler(Looper.getMainLooper());
        }

    }

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
