/* Stand-in for the ThumbPlayer SDK (not served by any registry): the SDK's log helper, writing to android.util.Log. */
package com.tencent.thumbplayer.utils;

import android.util.Log;

public class TPLogUtil {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
