package com.tencent.news.job.image.utils;

import android.text.TextUtils;

/**
 * The scheme of an image or file address. FILE.wrap turns a local path into a file uri and
 * FILE.crop turns it back; ofUri tells which scheme an address has (UNKNOWN for plain paths).
 */
public enum Scheme {
    HTTP("http"),
    HTTPS("https"),
    FILE("file"),
    CONTENT("content"),
    ASSETS("assets"),
    DRAWABLE("drawable"),
    UNKNOWN("");

    private final String scheme;
    private final String prefix;

    Scheme(String scheme) {
        this.scheme = scheme;
        this.prefix = scheme.length() == 0 ? "" : scheme + "://";
    }

    public String getScheme() {
        return scheme;
    }

    /**
     * The address of path in this scheme; null stays null, an address already in it stays as is.
     */
    public String wrap(String path) {
        if (path == null || belongsTo(path)) {
            return path;
        }
        return prefix + path;
    }

    /**
     * The path of an address of this scheme; other addresses come back unchanged.
     */
    public String crop(String uri) {
        if (uri == null || !belongsTo(uri)) {
            return uri;
        }
        return uri.substring(prefix.length());
    }

    private boolean belongsTo(String uri) {
        return prefix.length() > 0 && uri.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    public static Scheme ofUri(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            for (Scheme each : values()) {
                if (each.belongsTo(uri)) {
                    return each;
                }
            }
        }
        return UNKNOWN;
    }
}
