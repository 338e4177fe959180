package app.core.lib.util;

import android.os.Build;

/**
 * One line describing the device for logs and feedback: maker, model, Android release and API
 * level, e.g. "Xiaomi MI 9 / Android 11 (30)".
 */
public class InfoProvider {

    private static final InfoProvider INSTANCE = new InfoProvider();

    public static InfoProvider getInstance() {
        return INSTANCE;
    }

    public String getInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " / Android " + Build.VERSION.RELEASE
                + " (" + Build.VERSION.SDK_INT + ")";
    }
}
