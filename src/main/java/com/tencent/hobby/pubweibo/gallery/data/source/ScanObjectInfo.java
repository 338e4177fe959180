package com.tencent.hobby.pubweibo.gallery.data.source;

import java.io.File;

/**
 * One row read from the media provider: a file, or for the folder list, a bucket.
 */
public class ScanObjectInfo {
    public String mFilePath;
    public String mThumbPath;
    public long mModifyDate;
    public int bucketId;
    public long mFileSize;

    /**
     * The file's name, which is the last segment of its item path.
     */
    public String getObjectHandle() {
        return new File(mFilePath).getName();
    }
}
