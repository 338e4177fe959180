/*
 * Static lifecycle and settings hooks that funnel into refresh(); registerSettingListener adds a
 * listener so that every settings update also calls it.
 */
package app.guest.focus;

import android.content.res.Configuration;

import com.tencent.news.model.SettingInfo;

import app.setting.cache.SettingManager;
import app.setting.listener.SettingListener;

public class FocusUtils {
    public static void onSettingUpdated(SettingInfo setting) {
        refresh();
    }

    public static void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Refreshes only on a resize with positive previous sizes; the first layout, where oldw
        // and oldh are 0, is skipped.
        if (oldw > 0 && oldh > 0) {
            refresh();
        }
    }

    public static void onConfigChanged(Configuration newConfig) {

    }

    public static void onResume() {
        refresh();
    }

    public static void onPause() {

    }

    public static void onStart() {
        refresh();
    }

    public static void onStop() {

    }

    public static void onDestroy() {

    }

    public static void onShow() {

    }

    public static void onHide() {

    }

    public static void onRefresh() {
    }

    public static void refresh() {
    }

    public static void registerSettingListener() {
        // Setting updates arrive through onSettingUpdated, which ignores the setting itself and
        // just calls refresh.
        SettingManager.getInstance().addListener(new SettingListener() {
            @Override
            public void updateSetting(SettingInfo setting) {
                onSettingUpdated(setting);
            }
        });
    }
}
