package app.news.core.prefs;

import app.prefs.AppPreferences;

/**
 * Debug switches (off unless set on a debug build): show a test vip icon or a test editor icon on
 * user names in article pages.
 */
public class DebugPrefs {

    public static final String KEY_FAKE_VIP_ICON = "sp_key_debug_fake_vip_icon";
    public static final String KEY_FAKE_EDITOR_ICON = "sp_key_debug_fake_editor_icon";

    public static boolean isFakeVipIconEnabled() {
        return AppPreferences.getBooleanPreference(KEY_FAKE_VIP_ICON, false);
    }

    public static boolean isFakeEditorIconEnabled() {
        return AppPreferences.getBooleanPreference(KEY_FAKE_EDITOR_ICON, false);
    }
}
