// Stand-in for the picture editing SDK's com.tencent.tavcut.log.EditLogger: its log, sent to android.util.Log.
package com.tencent.tavcut.log;

import android.util.Log;

public class EditLogger {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
