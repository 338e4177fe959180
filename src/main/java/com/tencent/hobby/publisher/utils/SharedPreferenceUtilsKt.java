package com.tencent.hobby.publisher.utils;

import android.content.SharedPreferences;

import kotlin.Metadata;

import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u000e\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\u001a\b\u0010\u0002\u001a\u0004\u0018\u00010\u0003\"\u000e\u0010\0\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0004"}, d2 = {"SP_HOBBY_PUBLISHER", "", "getSharedPreference", "Landroid/content/SharedPreferences;", "publisher_release"}, k = 2, mv = {1, 1, 16})
public final class SharedPreferenceUtilsKt {
    public static final String SP_HOBBY_PUBLISHER = "sp_hobby_publisher";

    @Nullable
    public static final SharedPreferences getSharedPreference() {
        return ContextUtilsKt.getApplication().getSharedPreferences(SP_HOBBY_PUBLISHER, 0);
    }
}
