package com.tencent.hobby.pubweibo.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.system.Application;

/**
 * The publisher's general preferences ("sp_config"): small string values such as the media thumbnail map,
 * and the commit of other preference editors.
 */
public final class SpConfig {
    public static final String SP_NAME = "sp_config";

    private SpConfig() {
    }

    private static SharedPreferences getSp() {
        return Application.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** Writes the editor's changes in the background. */
    public static void commit(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }

    public static String getString(String key) {
        return getSp().getString(key, "");
    }

    public static void putString(String key, String value) {
        commit(getSp().edit().putString(key, value));
    }
}
