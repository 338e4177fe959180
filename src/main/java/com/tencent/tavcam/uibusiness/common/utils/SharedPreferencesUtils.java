package com.tencent.tavcam.uibusiness.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tavcam.base.common.App;

/**
 * Values the camera keeps between uses, in named preference files.
 */
public class SharedPreferencesUtils {

    public static SharedPreferences get(String name) {
        return App.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static float getFloat(String name, String key, float defaultValue) {
        return get(name).getFloat(key, defaultValue);
    }

    public static void setFloat(String name, String key, float value) {
        get(name).edit().putFloat(key, value).apply();
    }

    public static String getString(String name, String key, String defaultValue) {
        return get(name).getString(key, defaultValue);
    }

    public static void setString(String name, String key, String value) {
        get(name).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String name, String key, boolean defaultValue) {
        return get(name).getBoolean(key, defaultValue);
    }

    public static void setBoolean(String name, String key, boolean value) {
        get(name).edit().putBoolean(key, value).apply();
    }
}
