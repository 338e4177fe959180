package com.tencent.tavcam.uibusiness.common.download.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preference files shared by all the app's processes.
 */
public class PreferenceManager {

    public static SharedPreferences getGlobalPreference(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
