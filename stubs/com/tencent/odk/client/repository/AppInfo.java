// Stand-in for the ODK analytics SDK: AppInfo, the app key, channel, ids and account the SDK
// stamps on events. Nothing is stored here: ids read as empty and the account is dropped.
package com.tencent.odk.client.repository;

import android.content.Context;

public final class AppInfo {

    private AppInfo() {
    }

    public static void init(Context context) {
    }

    public static String getAppKey(Context context) {
        return "";
    }

    public static String getChannel(Context context) {
        return "";
    }

    public static String getAlverex(Context context) {
        return "";
    }

    public static String getAlverexBackup(Context context) {
        return "";
    }

    public static void setUserAccount(String account) {
    }
}
