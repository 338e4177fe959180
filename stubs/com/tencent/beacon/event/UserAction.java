// Stand-in for the Beacon analytics SDK: UserAction. Events are accepted and dropped.
package com.tencent.beacon.event;

import android.content.Context;

import java.util.Map;

public final class UserAction {

    private UserAction() {
    }

    public static void initUserAction(Context context) {
    }

    public static void setLogAble(boolean logAble, boolean detail) {
    }

    public static void setAppKey(String appKey) {
    }

    public static boolean onUserAction(String eventName, boolean isSucceed, long elapse, long size,
                                       Map<String, String> params, boolean isRealTime, boolean isImmediatelyUpload) {
        return true;
    }
}
