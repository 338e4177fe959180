/*
 * Builds the list of local albums, one per media store bucket. loadSubMediaSets() runs a grouped
 * query that returns each bucket id once and stores the ids in mAlbums, with the Camera bucket
 * moved to the front. getSubMediaSet() then turns an entry into a child album on demand, reusing
 * any object the DataManager or the child path already holds. reload() runs the load only when
 * nothing is loaded or the last attempt failed.
 */
package com.tencent.hobby.pubweibo.gallery.data.source;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images;

import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryActivity;
import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryProxy;
import com.tencent.hobby.pubweibo.gallery.data.DataManager;
import com.tencent.hobby.pubweibo.gallery.data.MediaObject;
import com.tencent.hobby.pubweibo.gallery.data.MediaSet;
import com.tencent.hobby.pubweibo.gallery.data.Path;
import com.tencent.hobby.alvelia.gallery.util.GalleryUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 本地图库、视频数据源
 * 
 */
public class LocalAlbumSet extends MediaSet {

    public static final String TAG = "LocalAlbumSet";
    /**
     * 收集处理过的bucket id
     */
    public ArrayList<ScanObjectInfo> mAlbums = new ArrayList<ScanObjectInfo>();
    public final String mName;

    /**
     * Constructor
     * 
     * @param path
     *            图库列表的path
     */
    public LocalAlbumSet(Path path, GalleryProxy application) {
        super(path, MediaObject.nextVersionNumber());
        proxy = application;
        mName = "";
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public MediaSet getSubMediaSet(int index) {
        if (index < 0 || index >= mAlbums.size()) {
            return null;
        }
        ScanObjectInfo objInfo = mAlbums.get(index);
        if (objInfo == null) {
            return null;
        }

        // Children sit at this set's path plus the bucket id. An object the DataManager already
        // has is returned as is; otherwise a name is chosen, an object on the path is reused or a
        // LocalAlbum built, and the entry's thumb path and modify date are copied onto it.
        Path childPath = mPath.getChild(objInfo.bucketId);
        MediaSet bucket;
        DataManager dataManager = proxy.getDataManager();
        MediaObject object = dataManager.peekMediaObject(childPath);
        if (object != null) {
            bucket = (MediaSet) object;
        } else {
            // 优先取虚拟库名称，否则用目录名
            String bucketName = ImageBucketManager.getVirtualBucketName(objInfo.bucketId);
            // Falls back to the last segment of the bucket path, so a bucket at
            // /sdcard/DCIM/Camera is named Camera.
            if (bucketName == null) {
                File file = new File(objInfo.mFilePath);
                bucketName = file.getName();
            }
            if (childPath.getObject() != null) {
                bucket = (MediaSet) childPath.getObject();
            } else {
                bucket = new LocalAlbum(childPath, proxy, objInfo.bucketId, bucketName);
            }
            bucket.setLatestFilePath(objInfo.mThumbPath);
            bucket.mLastModifyDate = objInfo.mModifyDate;
        }

        return bucket;
    }

    @Override
    public int getSubMediaSetCount() {
        return mAlbums.size();
    }

    @Override
    public long reload() {
        // Because an empty list also triggers the load, an empty result is retried on every
        // reload().
        if ((mDataVersion == 0L) || mAlbums.size() == 0) {
            try {
                mAlbums = loadSubMediaSets();
                mDataVersion = MediaObject.nextVersionNumber();
            } catch (Exception e) {
                e.printStackTrace();
                mDataVersion = 0L;
            }
        }
        return mDataVersion;
    }

    /**
     * Clears and refills mAlbums and returns that same list, which reload() assigns back.
     */
    public ArrayList<ScanObjectInfo> loadSubMediaSets() {
        GalleryUtils.assertNotInRenderThread();
        mAlbums.clear();

        ContentResolver cr = proxy.getAndroidContext().getContentResolver();
        Uri baseUri = BucketHelper.getContentUri();
        Cursor cursor = null;
        if (GalleryActivity.MEDIA_TYPE == GalleryActivity.MEDIA_TYPE_VIDEO) {
            // The ')' closes the provider's parenthesised WHERE, the group by bucket_id and
            // newest-first order are appended, and '--' turns the rest of the generated SQL into a
            // comment, so each row stands for one bucket. Video mode keeps clips of 60000 ms or
            // less.
            String whereClause = "_data != '' AND _size > 0 AND duration <= 60000" + ") group by bucket_id order by case ifnull(" + Images.ImageColumns.DATE_MODIFIED
                    + ",0) when 0 then " + Images.ImageColumns.DATE_TAKEN + "/1000 else " + Images.ImageColumns.DATE_MODIFIED + " end desc"
                    + " --";
            cursor = cr.query(baseUri, new String[] {"bucket_id"}, whereClause, null, null);
        } else if (GalleryActivity.MEDIA_TYPE == GalleryActivity.MEDIA_TYPE_IMAGE) {
            String whereClause = "_data != '' AND _size > 0" + ") group by bucket_id order by case ifnull(" + Images.ImageColumns.DATE_MODIFIED
                    + ",0) when 0 then " + Images.ImageColumns.DATE_TAKEN + "/1000 else " + Images.ImageColumns.DATE_MODIFIED + " end desc"
                    + " --";
            cursor = cr.query(baseUri, new String[] {"bucket_id"}, whereClause, null, null);
        } else {
            // Mixed mode keeps media_type 1 and 3, the media store's image and video types.
            String camVidsWhereClause = "_data != '' AND _size > 0 AND (media_type = 3 OR media_type = 1)" + ") group by bucket_id order by case ifnull(" + Images.ImageColumns.DATE_MODIFIED
                    + ",0) when 0 then " + Images.ImageColumns.DATE_TAKEN + "/1000 else " + Images.ImageColumns.DATE_MODIFIED + " end desc"
                    + " --";
            cursor = cr.query(baseUri, new String[] {"bucket_id"}, camVidsWhereClause, null, null);
        }
        // A null cursor returns the cleared, empty list.
        if (cursor == null) {
            return mAlbums;
        }
        while (cursor.moveToNext()) {
            ScanObjectInfo objInfo = new ScanObjectInfo();

            objInfo.bucketId = cursor.getInt(INDEX_BUCKET_ID);
            // The bucket path comes from BucketHelper; its file timestamp, in milliseconds,
            // becomes the modify date and stays unset when the path is not on disk.
            objInfo.mFilePath = BucketHelper.getBucketPath(cr, objInfo.bucketId, true);
            File f = new File(objInfo.mFilePath);
            if (f.exists()) {
                objInfo.mModifyDate = f.lastModified();
            }

            // The Camera bucket goes to index 0; the others keep the query's newest-first order.
            if (objInfo.bucketId == MediaSetUtils.CAMERA_BUCKET_ID) {
                mAlbums.add(0, objInfo);
            } else {
                mAlbums.add(objInfo);
            }
        }
        cursor.close();
        return mAlbums;
    }

    private static final int INDEX_BUCKET_ID = 0;

}
