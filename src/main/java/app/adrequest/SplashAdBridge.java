package app.adrequest;

import android.content.Context;

import java.util.HashMap;

/**
 * Joins the splash screen to the splash ad service. The splash registers a Communicator, which
 * receives SplashEvents actions ("onSplashStart" when an ad begins to show, "onSplashEnd" when it
 * is over). The app has no splash ad service, so no ad starts: nothing is sent to the
 * communicator and the splash keeps its own timer.
 */
public class SplashAdBridge {

    public static final String SPLASH_KEY = "splash";

    public static Communicator communicator;
    public static boolean mainStarted;
    public static boolean skipped;

    /**
     * Receives ad events; release() detaches it from the bridge.
     */
    public abstract static class Communicator {
        public abstract void onMessage(Object obj, String action, HashMap<String, Object> data);

        public void release() {
            if (SplashAdBridge.communicator == this) {
                SplashAdBridge.communicator = null;
            }
        }
    }

    public static String getSplashKey() {
        return SPLASH_KEY;
    }

    public static synchronized void register(Context context, String key, boolean coldStart, Communicator listener) {
        communicator = listener;
        mainStarted = false;
        skipped = false;
    }

    public static void onMainStart() {
        mainStarted = true;
    }

    public static void onSplashSkipped() {
        skipped = true;
    }
}
