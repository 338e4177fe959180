/*
 * Mirrors a system integer setting into the app's text size. init registers a content observer on
 * that setting, once, and applies the current value. The observer re-reads the setting and applies
 * it on each change. applySimpleMode acts only on a change of state, using a boolean in private
 * preferences as its record: enabling saves text size level 3, disabling saves level 1, each
 * followed by a change notification and an update of the flag.
 */
package app.settings.simplemode;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;
import android.provider.Settings;

import com.tencent.news.system.Application;

import app.common.log.Log2;
import app.common.utils.CommonUtils2;
import app.textsize.TextSizeHelper;

/**
 * 华为简单模式工具类，负责管理设置、观察者注册以及保存到文件等。
 */
public class SimpleModeManager {

    public static final String TAG = "HWSimpleMode";

    public static final String SIMPLE_MODE_SETTING = "new_simple_mode";
    public static final String PREFS_NAME = "hua_wei_simple_mode_sp";
    public static final String APPLIED_KEY = "is_applied_simple_mode";
    public static final String TEXT_SIZE_KEY = "text_size_in_simple_mode";

    /**
     * Set on the first init and never cleared, so later init calls register nothing.
     */
    public static ContentObserver settingObserver;
    /**
     * Latest setting value, written by init and by the observer.
     */
    public static boolean simpleModeEnabled;

    /**
     * 初始化
     */
    public static void init() {
        try {
            if (settingObserver == null) {
                settingObserver = new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange, Uri uri) {
                        simpleModeEnabled = isSimpleMode();
                        refreshMode(simpleModeEnabled, true);
                    }
                };
                // Descendant URIs are watched too.
                CommonUtils2.getApplication().getContentResolver().registerContentObserver(Settings.System.getUriFor(SIMPLE_MODE_SETTING), true,
                        settingObserver);

                simpleModeEnabled = readSystemSimpleMode();
                applySimpleMode(simpleModeEnabled, false);
            }
        } catch (Throwable e) {
            // If registration throws after the observer was assigned, later init calls skip it and
            // it is not retried.
            Log2.e3(TAG, TAG + ".init()", e);
        }
    }

    public static boolean isSimpleMode() {
        return readSystemSimpleMode();
    }

    public static void refreshMode(boolean simpleMode, boolean isAutoChange) {
        applySimpleMode(simpleMode, isAutoChange);
    }

    /**
     * Repeated calls with the same state do nothing: enabling when the flag is already true, or
     * disabling when it is false, leaves text size untouched.
     */
    public static void applySimpleMode(boolean simpleMode, boolean isAutoChange) {
        if (simpleMode) {
            if (!isApplied()) {
                TextSizeHelper.saveTextSize(3, null);
                TextSizeHelper.notifyTextSizeChanged();
                saveApplied(true);
            }
        } else {
            if (isApplied()) {
                TextSizeHelper.saveTextSize(1, null);
                TextSizeHelper.notifyTextSizeChanged();
                saveApplied(false);
            }
        }
    }

    public static boolean isApplied() {
        return getPrefs().getBoolean(APPLIED_KEY, false);
    }

    public static boolean readSystemSimpleMode() {
        // A missing setting reads as 0, so only exactly 1 counts as enabled.
        return Settings.System.getInt(CommonUtils2.getApplication().getContentResolver(), SIMPLE_MODE_SETTING, 0) == 1;
    }

    public static void saveApplied(boolean mIsApplied) {
        // apply writes to disk asynchronously, but isApplied sees the new value at once.
        getPrefs().edit().putBoolean(APPLIED_KEY, mIsApplied).apply();
    }

    public static SharedPreferences getPrefs() {
        return Application.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
