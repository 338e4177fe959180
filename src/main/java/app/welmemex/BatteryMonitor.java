/*
 * Tracks the battery level and the system power-save mode to decide whether video preloading may
 * run. A shared instance from getInstance holds the level last reported by the battery broadcast.
 * Until a broadcast arrives after register, the level stays at 0.15. shouldPreloadVideo combines
 * that level with a remote switch, a network check, power-save mode and a memory test, and in
 * debug builds lets a local preference have the last word.
 */
package app.welmemex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.tencent.news.system.Application;

import app.article.meta.RemoteConfigHelper;
import g.p.l0.a.netstatus.NetStatusUtils;
import app.prefs.AppPreferences;
import app.core.lib.util.DeviceConfig;
import app.util.StorageUtils;

/**
 * 电量与省电模式检测
 */
public class BatteryMonitor {
    public static BatteryMonitor          instance;
    public BatteryReceiver                receiver;
    public PowerManager                   pm;
    public final int                      limit;
    public boolean                        registered;
    /**
     * This is a fraction from 0 to 1, not a percent, and 0.15 holds until the first broadcast
     * replaces it.
     */
    public float                          batteryLevel = 0.15f;

    public class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null || intent.getExtras() == null) {
                return;
            }

            int current = intent.getExtras().getInt("level");
            int total = intent.getExtras().getInt("scale");
            // For example, level 42 with scale 100 gives 0.42.
            batteryLevel = current * 1.0f / total;
        }

    }

    public BatteryMonitor() {
        limit = 100;
        registered = false;
        receiver = new BatteryReceiver();
    }

    public static BatteryMonitor getInstance() {
        if (instance == null) {
            instance = new BatteryMonitor();
        }
        return instance;
    }

    public boolean isPowerSaveMode() {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                // The check only runs on SDK 21 and above. Older systems, a missing service or any
                // error all give false, so power-save mode then never blocks preloading.
                pm = (PowerManager) Application.getInstance().getApplicationContext().getSystemService("power");
                if (pm != null) {
                    return pm.isPowerSaveMode();
                }
            }
        } catch (Throwable e) {}

        return false;
    }

    public boolean hasEnoughMemory() {
        // Integer division drops the remainder. For example, 209,715,200 / 1,048,576 = 200, which
        // is above the limit of 100, so the result is true. 105,000,000 gives 100, which is not
        // above it, so the result is false.
        return StorageUtils.getAvailableMemory() / (1024 * 1024) > limit;

    }

    public boolean shouldPreloadVideo() {
        boolean appSwitch = true;

        if (RemoteConfigHelper.getInstance().getConfig() == null) {
            return false;
        }

        String swith = RemoteConfigHelper.getInstance().getConfig().getMonitorVideoPreload();

        // Every check must pass. The battery must be above 5 percent, so the starting 0.15 passes
        // before any broadcast. The remote value must be exactly "1"; a missing config has already
        // returned false.
        if (NetStatusUtils.isRoaming() && !isPowerSaveMode() && TextUtils.equals(swith, "1") && batteryLevel > 0.05f && hasEnoughMemory()) {
            // In debug builds the local preference can still turn preloading off after all other
            // checks pass. In release builds the answer here is true.
            if (DeviceConfig.isDebugMode()) {
                appSwitch = AppPreferences.isLocalVideoPreloadSwitch();
            }
            return appSwitch;
        } else {
            return false;
        }

    }

    public void registerReceiver() {
        // The flag keeps the receiver from being registered twice. ACTION_BATTERY_CHANGED is
        // sticky, so the current level is delivered right after registration.
        if (!registered) {
            IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Application.getInstance().getBaseContext().registerReceiver(receiver, batteryLevelFilter);
            registered = true;
        }
    }

    public void unregisterReceiver() {
        // Unregistering a receiver that isn't registered throws IllegalArgumentException, so the
        // flag is checked first.
        if (registered) {
            Application.getInstance().getBaseContext().unregisterReceiver(receiver);
            registered = false;
        }
    }

    public float getBatteryLevel() {
        return batteryLevel;
    }

    public void register() {
        registerReceiver();
    }

    public void unregister() {
        unregisterReceiver();
    }

}
