package com.tencent.hobby.pubweibo.gallery.data.source;

import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryActivity;
import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryProxy;
import com.tencent.hobby.pubweibo.gallery.data.Path;

/**
 * The media of one folder (bucket) of the device.
 */
public class LocalAlbum extends LocalAlbumBase {

    public LocalAlbum(Path path, GalleryProxy application, int bucketId, String name) {
        super(path, application, bucketId, name);
    }

    @Override
    public void updateAlbumFromMediaStore() {
        String[] projection;
        String whereClause = "_data != '' AND _size > 0 AND bucket_id = " + mBucketId;
        if (GalleryActivity.MEDIA_TYPE == GalleryActivity.MEDIA_TYPE_IMAGE) {
            projection = IMAGE_PROJECTION;
        } else if (GalleryActivity.MEDIA_TYPE == GalleryActivity.MEDIA_TYPE_VIDEO) {
            projection = PROJECTION;
            whereClause += " AND duration <= 60000";
        } else {
            projection = PROJECTION;
            whereClause += " AND (media_type = 3 or media_type = 1)";
        }
        executeQuery(projection, whereClause, null, orderClause);
    }

    /**
     * The folder of the album's files.
     */
    @Override
    public String getFilePath() {
        return BucketHelper.getBucketPath(mResolver, mBucketId, true);
    }
}
