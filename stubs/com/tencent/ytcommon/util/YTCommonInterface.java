/* Stand-in for the Youtu common SDK (YTCommonInterface, not served by any registry): licence checks always pass (0). */
package com.tencent.ytcommon.util;

import android.content.Context;

public final class YTCommonInterface {
    private YTCommonInterface() {
    }

    /** 0 when the SDK is authorised. */
    public static int checkAuth(Context context) {
        return 0;
    }

    public static int initAuth(Context context, String licence, int mode) {
        return 0;
    }

    public static String getVersion() {
        return "stand-in";
    }
}
