package com.tencent.hobby.pubweibo.gallery.data;

import java.util.HashMap;

/**
 * Logical address of a media object, such as "/local/0" (all media), "/local/<bucket id>" (one
 * folder) or "/local/item/<bucket id>/<encoded file name>" (one file). Paths are interned, so one
 * string gives one Path instance, and each Path holds the object last created for it.
 */
public class Path {
    public static final HashMap<String, Path> sPaths = new HashMap<String, Path>();

    public final String mString;
    public MediaObject mObject;

    private Path(String s) {
        mString = s;
    }

    public static Path fromString(String s) {
        if (s == null) {
            return null;
        }
        synchronized (sPaths) {
            Path path = sPaths.get(s);
            if (path == null) {
                path = new Path(s);
                sPaths.put(s, path);
            }
            return path;
        }
    }

    public Path getChild(String segment) {
        return fromString(mString + "/" + segment);
    }

    public Path getChild(int segment) {
        return getChild(String.valueOf(segment));
    }

    public Path getChild(long segment) {
        return getChild(String.valueOf(segment));
    }

    public synchronized MediaObject getObject() {
        return mObject;
    }

    public synchronized void setObject(MediaObject object) {
        mObject = object;
    }

    /**
     * The path split at '/', without the empty first segment.
     */
    public String[] split() {
        return mString.substring(1).split("/");
    }

    /**
     * Drops every path and the objects they hold, so the next gallery builds its objects anew.
     */
    public static void clear() {
        synchronized (sPaths) {
            sPaths.clear();
        }
    }

    @Override
    public String toString() {
        return mString;
    }
}
