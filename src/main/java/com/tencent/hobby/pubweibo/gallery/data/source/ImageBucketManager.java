package com.tencent.hobby.pubweibo.gallery.data.source;

import com.tencent.hobby.pubweibo.gallery.tool.impl.PathUtils;

import java.util.HashMap;

/**
 * Names shown for the well-known folders of the storage (camera, screenshots) instead of their
 * directory names.
 */
public class ImageBucketManager {
    public static final String SCREENSHOTS_FOLDER = "/Pictures/Screenshots";

    public static HashMap<Integer, String> sVirtualBuckets;

    public static synchronized String getVirtualBucketName(int bucketId) {
        if (sVirtualBuckets == null) {
            String storage = PathUtils.getCurrentStorageDir();
            sVirtualBuckets = new HashMap<Integer, String>();
            sVirtualBuckets.put(MediaSetUtils.getBucketId(storage + MediaSetUtils.CAMERA_FOLDER), "相机");
            sVirtualBuckets.put(MediaSetUtils.getBucketId(storage + SCREENSHOTS_FOLDER), "截屏");
        }
        return sVirtualBuckets.get(bucketId);
    }

    public static synchronized void reInit() {
        sVirtualBuckets = null;
    }
}
