/* Stand-in for the Youtu common SDK (YTCommonInterface, not served by any registry): there is no licence service here, so the licence check always refuses (-1). */
package com.tencent.ytcommon.util;

import android.content.Context;

public final class YTCommonInterface {
    private YTCommonInterface() {
    }

    /** 0 when the SDK is authorised; the stand-in never authorises. */
    public static int checkAuth(Context context) {
        return -1;
    }
}
