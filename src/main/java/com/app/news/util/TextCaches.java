package com.app.news.util;

import app.util.ReflectUtil;

/**
 * The platform's text caches, which hold on to destroyed activities.
 */
public class TextCaches {

    public static void clearAllTextCaches() {
        ReflectUtil.clearAllTextCaches();
    }
}
