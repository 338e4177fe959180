package app.core.lib.util;

import android.os.Build;

/**
 * Checks of the running Android version.
 */
public class VersionCompat {

    public static boolean isAtLeastApi11() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
