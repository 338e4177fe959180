/*
 * Album of all local items regardless of bucket, which picks a projection and selection from the
 * gallery's media type and passes them to executeQuery() for the next 500-row page.
 */
package com.tencent.hobby.pubweibo.gallery.data.source;

import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryActivity;
import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryProxy;
import com.tencent.hobby.pubweibo.gallery.data.Path;

public class LocalAllAlbum extends LocalAlbumBase {

    public final static String TAG = "LocalAllAlbum";

    public LocalAllAlbum(Path path, GalleryProxy application) {
        // Uses bucket id 0 and the name BucketHelper gives for it.
        super(path, application, 0, BucketHelper.getBucketName(null, 0));
    }

    @Override
    public void updateAlbumFromMediaStore() {
        String[] projection;
        String whereClause;
        // Image mode uses IMAGE_PROJECTION, which lacks the duration column; video mode limits
        // duration to 60000 ms; any other mode keeps media types 1 and 3.
        if (GalleryActivity.MEDIA_TYPE == GalleryActivity.MEDIA_TYPE_IMAGE) {
            projection = IMAGE_PROJECTION;
            whereClause = "_data != '' AND _size > 0";
        } else if(GalleryActivity.MEDIA_TYPE == GalleryActivity.MEDIA_TYPE_VIDEO) {
            projection = PROJECTION;
            whereClause = "_data != '' AND _size > 0 AND duration <= 60000";
        } else {
            projection = PROJECTION;
            whereClause = "_data != '' AND _size > 0 AND (media_type = 3 or media_type = 1) ";
        }
        executeQuery(projection, whereClause, null, orderClause);

    }

}
