// Stand-in for the push SDK (TPNS): XGPushConfig. The device is never registered, so it has no token.
package com.tencent.android.tpush;

import android.content.Context;

public final class XGPushConfig {

    private XGPushConfig() {
    }

    public static String getToken(Context context) {
        return "";
    }
}
