// Stand-in for the RePlugin plugin framework: its debug log (c_2). Lines go to the Android log.
package com.qihoo360.replugin.c;

import android.util.Log;

public final class c_2 {

    private c_2() {
    }

    public static int ʻ(String tag, String msg) {
        return Log.d(tag, msg);
    }
}
