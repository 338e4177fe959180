package com.tencent.hobby.pubweibo.gallery.data.source;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.hobby.publisher.R;
import com.tencent.hobby.pubweibo.gallery.GalleryBridge;
import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryActivity;
import com.tencent.hobby.pubweibo.gallery.tool.impl.IOUtils;

import java.io.File;

/**
 * Queries of the media provider for the gallery's media type: pictures, videos, or both.
 */
public class BucketHelper {

    public static Uri getContentUri() {
        if (GalleryActivity.MEDIA_TYPE == GalleryActivity.MEDIA_TYPE_IMAGE) {
            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (GalleryActivity.MEDIA_TYPE == GalleryActivity.MEDIA_TYPE_VIDEO) {
            return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        return MediaStore.Files.getContentUri("external");
    }

    /**
     * Bucket 0 is all media of the gallery's type; other buckets are named as the provider names
     * them.
     */
    public static String getBucketName(ContentResolver resolver, int bucketId) {
        if (bucketId == 0) {
            int name;
            if (GalleryActivity.MEDIA_TYPE == GalleryActivity.MEDIA_TYPE_IMAGE) {
                name = R.string.gallery_all_images;
            } else if (GalleryActivity.MEDIA_TYPE == GalleryActivity.MEDIA_TYPE_VIDEO) {
                name = R.string.gallery_all_videos;
            } else {
                name = R.string.gallery_all_media;
            }
            return GalleryBridge.getApplication().getString(name);
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(getContentUri(), new String[] {MediaStore.MediaColumns.BUCKET_DISPLAY_NAME},
                    MediaStore.MediaColumns.BUCKET_ID + " = ?", new String[] {String.valueOf(bucketId)}, null);
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            IOUtils.closeSilently(cursor);
        }
    }

    /**
     * The path of a file in the bucket, or with folder set, the bucket's folder; null when the
     * provider has no file in it.
     */
    public static String getBucketPath(ContentResolver resolver, int bucketId, boolean folder) {
        Cursor cursor = null;
        try {
            Uri uri = getContentUri().buildUpon().appendQueryParameter("limit", "0,1").build();
            cursor = resolver.query(uri, new String[] {MediaStore.MediaColumns.DATA},
                    MediaStore.MediaColumns.BUCKET_ID + " = ?", new String[] {String.valueOf(bucketId)}, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            String path = cursor.getString(0);
            return folder ? new File(path).getParent() : path;
        } finally {
            IOUtils.closeSilently(cursor);
        }
    }

    /**
     * The degrees the provider records for a picture, 0 when it has none.
     */
    public static int getPhotoOrientation(ContentResolver resolver, String filePath) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] {MediaStore.Images.ImageColumns.ORIENTATION},
                    MediaStore.MediaColumns.DATA + " = ?", new String[] {filePath}, null);
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            IOUtils.closeSilently(cursor);
        }
    }
}
