package app.news.core.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Checks around following topics and users.
 */
public class FocusUtil {

    /**
     * Followed topics send their updates as notifications; this tells whether the app may show
     * them.
     */
    public static boolean isFocusEnabled(Context context) {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
