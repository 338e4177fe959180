package app.monet.process;

import android.content.Context;

import com.tencent.monet.TPMonetNativeLibraryLoader;
import app.log2.LogListener;
import app.download.config.Logger2;

/**
 * monet runtime
 *
 * To initialize monet runtime.
 */
public class MonetRuntime {
    public static boolean nativeLoaded = false;
    public static boolean debugEnabled = false;
    public static  Context appContext;

    /**
     * init all native libs and utils.
     *
     * @param context   for using Android Context.
     * @return          init result, true for success, others for failed.
     */
    public static boolean init(Context context) {
        // Once loading succeeds, later calls return true without loading again, and appContext
        // keeps the first context.
        if (!nativeLoaded) {
            appContext = context;
            nativeLoaded = true;
            try {
                TPMonetNativeLibraryLoader.ensureLoaded(context);
            } catch (UnsupportedOperationException e) {
                // The flag is cleared so a later init() call tries loading again.
                nativeLoaded = false;
                e.printStackTrace();
            }
        }
        return nativeLoaded;
    }


    /**
     * Set debug mode.
     * !!!Only used on debug environment.
     *
     * @param isDebug   debug flag.
     */
    public static void setDebugEnabled(boolean isDebug) {
        debugEnabled = isDebug;
        // Keeps the logger's debug switch in step with debugEnabled.
        Logger2.setDebugEnabled(isDebug);
    }

    /**
     * Set logger for user, you can save things you need for error slove.
     *
     * @param logger   interface for user logger.
     */
    public static void setLogger(LogListener logger) { Logger2.setLogListener(logger); }
}
