/*
 * Opens the application-wide preferences file sp_hobby_publisher in private mode (0) through the
 * application context, on every call.
 */
package com.tencent.hobby.publisher.utils;

import android.content.SharedPreferences;


import org.jetbrains.annotations.Nullable;

public final class SharedPreferenceUtilsKt {
    public static final String SP_HOBBY_PUBLISHER = "sp_hobby_publisher";

    @Nullable
    public static final SharedPreferences getSharedPreference() {
        return ContextUtilsKt.getApplication().getSharedPreferences(SP_HOBBY_PUBLISHER, 0);
    }
}
