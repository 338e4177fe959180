package app.news.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;

import app.device.BroadcastUtil;

/**
 * Registration of the app's broadcast receivers.
 */
public class BroadcastUtils {

    public static void unregisterSafely(Context context, BroadcastReceiver receiver) {
        BroadcastUtil.unregisterSafely(context, receiver);
    }
}
