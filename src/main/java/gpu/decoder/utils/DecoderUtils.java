package gpu.decoder.utils;

import android.content.Context;

import log.Logger2;

/**
 * Lifecycle and log helpers of the game decoding module. The games call pause and resume with
 * their page and release when they end; init starts a new run. Logs go through Logger2, which
 * writes only in debug mode.
 */
public class DecoderUtils {
    public static final String TAG = "DecoderUtils";

    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_RELEASED = 3;

    public static volatile int state = STATE_IDLE;

    public static synchronized void init() {
        state = STATE_RUNNING;
        Logger2.debug(TAG, "init");
    }

    /**
     * Only a running module pauses; pausing twice changes nothing.
     */
    public static synchronized void pause() {
        if (state == STATE_RUNNING) {
            state = STATE_PAUSED;
            Logger2.debug(TAG, "pause");
        }
    }

    public static synchronized void resume() {
        if (state == STATE_PAUSED) {
            state = STATE_RUNNING;
            Logger2.debug(TAG, "resume");
        }
    }

    public static synchronized void release() {
        state = STATE_RELEASED;
        Logger2.debug(TAG, "release");
    }

    public static boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public static boolean isRunning() {
        return state == STATE_RUNNING;
    }

    public static void error(Context context, String msg) {
        Logger2.error(TAG, prefix(context) + msg);
    }

    public static void debug(Context context, String msg) {
        Logger2.debug(TAG, prefix(context) + msg);
    }

    private static String prefix(Context context) {
        return context == null ? "" : "[" + context.getPackageName() + "] ";
    }
}
