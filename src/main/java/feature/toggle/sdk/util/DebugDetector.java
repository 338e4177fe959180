package feature.toggle.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Whether the app is a debuggable build (developer mode of the toggle SDK).
 */
public class DebugDetector {

    public static boolean isDebugMode(Context context) {
        if (context == null || context.getApplicationInfo() == null) {
            return false;
        }
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
