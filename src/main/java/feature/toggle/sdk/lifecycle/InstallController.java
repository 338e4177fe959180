package feature.toggle.sdk.lifecycle;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Knows when the toggle SDK first ran on this install; the first run has no stored features.
 */
public class InstallController {
    public static final String PREFS = "feature_toggle_install";
    public static final String KEY_FIRST_RUN = "first_run_time";

    public static final InstallController INSTANCE = new InstallController();

    public Context context;
    public long firstRunTime;
    public boolean firstRun;

    public static InstallController getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (context == null || this.context != null) {
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        firstRunTime = prefs.getLong(KEY_FIRST_RUN, 0L);
        firstRun = firstRunTime == 0L;
        if (firstRun) {
            firstRunTime = System.currentTimeMillis();
            prefs.edit().putLong(KEY_FIRST_RUN, firstRunTime).apply();
        }
    }
}
