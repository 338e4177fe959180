package app.common.utils;

import android.app.Application;

/**
 * The application and the main thread, as the image manager reaches them (CommonUtils2).
 */
public class CommonUtils {

    public static Application getApplication() {
        return CommonUtils2.getApplication();
    }

    public static void runOnMainThread(Runnable runnable) {
        CommonUtils2.runOnMainThread(runnable);
    }
}
