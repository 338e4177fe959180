/*
 * Switches the app's theme mode, persists it, and pushes the change to every live theme listener.
 * The saved preference and manager.setMode are touched only when the mode actually changes. List
 * resources, listeners and the cookie are refreshed on every call, even when the mode is
 * unchanged.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.system.Application;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.util.ThemeManager;

import app.prefs.AppPreferences;
import app.user.session.UserInfoManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 这个类用来控制主题的切换，这个类里面的东西虽然有些是public的，但不建议调用者使用。
 * 
 * DEPRECATED
 *
 */
@Deprecated
public class ThemeSwitcher {

    /**
     * 切换主题，切换后会应用
     */
    @Deprecated
    public static void switchTheme(ThemeManager manager, int mode) {
        if (manager == null) {
            return;
        }

        // The mode is written to "setting_theme" in the "sp_theme_setting" preferences before the
        // manager switches. A repeated call with the current mode skips both steps.
        if (ThemeManager.getCurrentMode() != mode) {
            SharedPreferences sp = Application.getInstance()
                    .getSharedPreferences("sp_theme_setting", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("setting_theme", mode);
            AppPreferences.applyEditor(editor);

            manager.setMode(mode);
        }


        ListItemHelper.getInstance().initResources();

        // Iterates a copy of the weak references, so listeners can register or unregister during
        // applyTheme. References whose targets were collected, and null entries, are skipped.
        CopyOnWriteArrayList<WeakReference<ThemeManager.ThemeListener>> listeners = manager.copyListeners();
        if (listeners != null && listeners.size() > 0) {
            for (WeakReference<ThemeManager.ThemeListener> tmp : listeners) {
                if (tmp != null) {
                    ThemeManager.ThemeListener listener = tmp.get();
                    if (listener != null) {
                        listener.applyTheme();
                    }
                }
            }
        }

        // Runs last, after every listener has applied the theme.
        UserInfoManager.setIsnmCookie();
    }


}
