package com.tencent.hobby.pubweibo.gallery.data;

import android.net.Uri;

/**
 * A picture, a video or a set of them, known by its Path. Each change of content takes a new
 * version number.
 */
public abstract class MediaObject {
    public static long sVersionSerial = 0;

    public final Path mPath;
    public long mDataVersion;

    public MediaObject(Path path, long version) {
        path.setObject(this);
        mPath = path;
        mDataVersion = version;
    }

    public static synchronized long nextVersionNumber() {
        return ++sVersionSerial;
    }

    public Path getPath() {
        return mPath;
    }

    /**
     * The file behind this object, or null where there is none.
     */
    public String getFilePath() {
        return null;
    }

    public int getSupportedOperations() {
        return 0;
    }

    public Uri getContentUri() {
        return null;
    }

    public void rotate(int degrees) {
        throw new UnsupportedOperationException();
    }
}
