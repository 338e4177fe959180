package app.common;

import android.content.Context;
import android.os.Bundle;

/**
 * The application context (and the settings it was started with) for the editing code, set once when an
 * editor starts.
 */
public final class AppContext {

    private static Context sContext;
    private static Bundle sInitConfig;

    private AppContext() {
    }

    public static synchronized void init(Context context, Bundle initConfig) {
        sContext = context != null ? context.getApplicationContext() : null;
        sInitConfig = initConfig;
    }

    public static synchronized Context getContext() {
        return sContext;
    }
}
