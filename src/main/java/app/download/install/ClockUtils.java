package app.download.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

/**
 * Watches the screen going on and off for the downloads: tells a listener, and keeps how long the
 * screen has been off, after which a running download gives up.
 */
public class ClockUtils extends BroadcastReceiver {

    /**
     * When the screen went off (elapsed realtime), 0 while it is on.
     */
    public static volatile long screenOffTime;

    public final Context context;
    public final ScreenListener listener;

    public interface ScreenListener {
        void onScreenOn();

        void onScreenOff();
    }

    public ClockUtils(Context context, ScreenListener listener) {
        this.context = context;
        this.listener = listener;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(this, filter);
    }

    /**
     * How long the screen has been off (ms); 0 while it is on.
     */
    public static long getElapsedTime() {
        long off = screenOffTime;
        return off == 0 ? 0 : SystemClock.elapsedRealtime() - off;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            screenOffTime = SystemClock.elapsedRealtime();
            if (listener != null) {
                listener.onScreenOff();
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            screenOffTime = 0;
            if (listener != null) {
                listener.onScreenOn();
            }
        }
    }

    public void release() {
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
            // not registered any more
        }
    }
}
