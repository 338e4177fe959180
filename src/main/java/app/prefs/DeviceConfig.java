/*
 * Stores one boolean flag, the privacy agreement checkbox state, in a private SharedPreferences
 * file. getPrefs opens the file through the context passed to setContext, or through the
 * application from CommonUtils2 when none has been set, and both the getter and the setter go
 * through it.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.utils.CommonUtils2;

/**
 * 隐私协议勾选状态的存储
 */
public class DeviceConfig {

    public static Context appContext;

    public static void setContext(Context context) {
        appContext = context;
    }

    public static final String PREFS_NAME = "privacy_agreement";
    public static final String KEY_CHECK_STATE = "check_state";

    /**
     * 获取共享变量操作类
     *
     * @return SharedPreferences
     */
    public static SharedPreferences getPrefs() {
        // The static appContext takes priority, so calling setContext early lets this work before
        // CommonUtils2 can supply the application.
        return appContext != null ?
                appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) :
                CommonUtils2.getApplication()
                        .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getCheckState() {
        // Returns false until setCheckState has written a value.
        return getPrefs().getBoolean(KEY_CHECK_STATE, false);
    }

    public static void setCheckState(boolean checkState) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(KEY_CHECK_STATE, checkState);
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // following getCheckState already sees the new state.
        editor.apply();
    }

}
