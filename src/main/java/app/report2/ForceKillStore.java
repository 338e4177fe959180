/*
 * Keeps a hasForceKill boolean in a private SharedPreferences file named boss_app_force_kill.
 * markForceKill checks the flag first: if it is already set, a forced event named after the prefs
 * file is reported with no properties. It then sets the flag to true. resetForceKill sets it back
 * to false, and writes go through apply(), so they are saved asynchronously.
 */
package app.report2;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.system.Application;

import app.valtalio.CommonParams;

/**
 * 记录应用是否被强制结束的标记
 */
public class ForceKillStore {

    public static final String FORCE_KILL_PREFS = "boss_app_force_kill";

    public static final String KEY_HAS_FORCE_KILL = "hasForceKill";

    public static void markForceKill() {
        if (hasForceKill()) {
            clearForceKillPrefs();
        }
        setForceKill(true);

    }

    public static boolean hasForceKill() {
        return getPrefs().getBoolean(KEY_HAS_FORCE_KILL, false);
    }

    public static void resetForceKill() {
        setForceKill(false);
    }

    public static void setForceKill(boolean flag) {
        getPrefs().edit().putBoolean(KEY_HAS_FORCE_KILL, flag).apply();
    }

    public static void clearForceKillPrefs() {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), FORCE_KILL_PREFS);
    }

    public static SharedPreferences getPrefs() {
        return Application.getInstance().getSharedPreferences(FORCE_KILL_PREFS, Context.MODE_PRIVATE);
    }
}
