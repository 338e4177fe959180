package com.app.news.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.EditText;

import app.util.ThemeManager;

/**
 * The theme manager as the activities know it: the same single instance as
 * {@link ThemeManager#getInstance()}, which keeps the stack of themed screens.
 */
public class ThemeSettingsHelper extends ThemeManager {

    /**
     * A screen that follows the theme.
     */
    public interface ThemeListener extends ThemeManager.ThemeListener {
    }

    /**
     * An activity registered on the theme stack.
     */
    public interface ThemeCallback extends ThemeManager.ThemeListener {
    }

    public ThemeSettingsHelper() {
        super();
    }

    public static synchronized ThemeSettingsHelper getInstance() {
        return (ThemeSettingsHelper) ThemeManager.getInstance();
    }

    public static int getCurrentTheme() {
        return getCurrentMode();
    }

    public void register(ThemeManager.ThemeListener l) {
        registerListener(l);
    }

    public void unregister(ThemeManager.ThemeListener l) {
        unregisterListener(l);
    }

    public void registerActivity(ThemeManager.ThemeListener l) {
        registerListener(l);
    }

    public void unregisterActivity(ThemeManager.ThemeListener l) {
        unregisterListener(l);
    }

    public void unbindActivity(ThemeManager.ThemeListener l) {
        unregisterListener(l);
    }

    public void refreshActivityTheme(ThemeManager.ThemeListener l) {
        refreshListener(l);
    }

    /**
     * Reads the saved mode again (e.g. after another screen changed it).
     */
    public void refreshThemeMode() {
        setMode(getSavedMode());
    }

    /**
     * Before going back to the splash screen: every other screen is closed.
     */
    public void prepareForTransition(ThemeManager.ThemeListener l) {
        finishOtherActivities(l);
    }

    /**
     * A check mark's icon in the current theme (setImageDrawable).
     */
    public void setCheckIcon(Context context, ImageView icon, int resId) {
        setImageDrawable(context, icon, resId);
    }

    public void setBgColor(Context context, View view, int colorResId) {
        setViewBackgroundColor(context, view, colorResId);
    }

    /**
     * A settings block's background in the current theme (setViewBackground).
     */
    public void setBlockBackground(Context context, View block, int resId) {
        setViewBackground(context, block, resId);
    }

    public void setTextBackground(Context context, TextView text, int resId) {
        setViewBackground(context, text, resId);
    }

    /**
     * The drawable of the current theme to the left of the text.
     */
    public void setTextDrawable(Context context, TextView v, int resId) {
        setCompoundDrawables(context, v, resId);
    }

    /**
     * The edit box's hint in the theme's colour of resId.
     */
    public void setHintTextColor(Context context, EditText editText, int resId) {
        setEditHintColor(context, editText, resId);
    }

    public int getThemeColor(Context context, int resId) {
        return getColor(context, resId);
    }

    public void setBackgroundColorRes(Context context, View v, int resId) {
        setViewBackgroundColor(context, v, resId);
    }
}
