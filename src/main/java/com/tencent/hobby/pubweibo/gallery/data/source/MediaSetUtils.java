package com.tencent.hobby.pubweibo.gallery.data.source;

import com.tencent.hobby.alvelia.gallery.util.GalleryUtils;
import com.tencent.hobby.pubweibo.gallery.tool.impl.PathUtils;

/**
 * Bucket ids as the media provider computes them: the hash of the lower-cased folder path.
 */
public class MediaSetUtils {
    public static final String CAMERA_FOLDER = "/DCIM/Camera";

    public static int CAMERA_BUCKET_ID = getBucketId(PathUtils.getCurrentStorageDir() + CAMERA_FOLDER);

    public static int getBucketId(String path) {
        return GalleryUtils.getBucketId(path);
    }

    /**
     * Takes the camera folder of the current storage again, after the storage path was reset.
     */
    public static void reInit() {
        CAMERA_BUCKET_ID = getBucketId(PathUtils.getCurrentStorageDir() + CAMERA_FOLDER);
    }
}
