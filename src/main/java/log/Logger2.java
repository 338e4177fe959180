/*
 * Thin wrapper over android.util.Log: each method writes only when DecoderFacade.isDebugMode()
 * returns true, and every tag gets TAG_PREFIX so all lines share one filter key.
 */
package log;

import android.util.Log;

import gpu.decoder.DecoderFacade;

import java.util.Map;

public class Logger2 {

    public static final String TAG_PREFIX = "ZenvoNo-";

    public static void debug(String tag, String message) {
        if (DecoderFacade.isDebugMode()) {
            Log.d(TAG_PREFIX + tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (DecoderFacade.isDebugMode()) {
            Log.e(TAG_PREFIX + tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (DecoderFacade.isDebugMode()) {
            Log.i(TAG_PREFIX + tag, message);
        }
    }

    public static void verbose(String tag, String message) {
        if (DecoderFacade.isDebugMode()) {
            Log.v(TAG_PREFIX + tag, message);
        }
    }

    public static void warn(String tag, String message) {
        if (DecoderFacade.isDebugMode()) {
            Log.w(TAG_PREFIX + tag, message);
        }
    }

    public static void logStackTrace(String tag) {
        if (DecoderFacade.isDebugMode()) {
            // Looks up the calling thread in the map of all live threads' stacks; a missing entry
            // ends the method with no output.
            final Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
            final Thread currentThread = Thread.currentThread();

            final StackTraceElement[] elements = map.get(currentThread);
            if (null == elements) {
                return;
            }

            // Frames go through verbose, which checks debug mode again, between start and end
            // marker lines.
            verbose(tag, "======================start============================");

            for (StackTraceElement element : elements) {
                verbose(tag, element.toString());
            }

            verbose(tag, "=======================end============================");
        }
    }

}
