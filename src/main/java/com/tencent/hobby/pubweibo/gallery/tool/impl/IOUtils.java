package com.tencent.hobby.pubweibo.gallery.tool.impl;

import android.database.Cursor;

public class IOUtils {

    public static void closeSilently(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
