package app.common.utils;

import android.app.Application;

import app.common.api.CommonConfig2;
import app.common.api.LogHandler;

/**
 * The application, the main thread, the common config and the error handler, as the image manager
 * and the channel bar skin reach them (CommonUtils2).
 */
public class CommonUtils {

    public static Application getApplication() {
        return CommonUtils2.getApplication();
    }

    public static void runOnMainThread(Runnable runnable) {
        CommonUtils2.runOnMainThread(runnable);
    }

    public static CommonConfig2 getConfig() {
        return CommonUtils2.getConfig();
    }

    public static LogHandler getErrorHandler() {
        return CommonUtils2.getErrorHandler();
    }
}
