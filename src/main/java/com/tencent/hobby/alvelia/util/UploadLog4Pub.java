/*
 * Keeps a logging interface whose init and log methods have empty bodies and whose isDebug returns
 * false, so calls produce no output.
 */
package com.tencent.hobby.alvelia.util;

import android.content.Context;

public class UploadLog4Pub {

    public static void init(Context appCtx) {
    }

    public static boolean isDebug() {
        return false;
    }

    public static void d(String value, String tag) {

    }

    public static void e(String value, String tag) {

    }

    public static void i(String value, String tag) {

    }

    public static void v(String value, String tag) {

    }

    public static void w(String value, String tag) {

    }
}
