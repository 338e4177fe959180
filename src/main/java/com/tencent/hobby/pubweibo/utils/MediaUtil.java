/*
 * Finds or makes thumbnails for local videos. getVideoThumbnailBitmap extracts a frame, either
 * through MediaStore by id or from the file itself, and getVideoThumbnailPath looks up
 * MediaStore's own thumbnail file. getVideoThumbnailBitmapFromCache combines frame extraction with
 * the shared state in LocalMediaMananger: the LocalMedia model's thumbnail path and a
 * video-path-to-thumbnail map. After each change that map is re-encoded and written in full to
 * SpConfig under "sp_thumbnai_map".
 */
package com.tencent.hobby.pubweibo.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.hobby.publisher.utils.ContextUtilsKt;
import com.tencent.hobby.pubweibo.config.SpConfig;
import com.tencent.hobby.pubweibo.mananger.LocalMediaMananger;
import com.tencent.hobby.pubweibo.pojo.LocalMedia;

import app.download.config.FileUtils2;
import app.util.ImageUtil;
import app.cache.CacheFileUtil;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class MediaUtil {

    public static final String TAG = "MediaUtil";

    /**
     * 获取视频缩略图
     */
    public static Bitmap getVideoThumbnailBitmap(String path, long id) {
        Bitmap bitmap = null;
        // An id of -1 or 0 means there is no MediaStore id, so the frame is taken straight from
        // the file at path.
        if (id == -1 || id == 0) {
            try {
                bitmap = ThumbnailUtils.createVideoThumbnail(path,
                        MediaStore.Images.Thumbnails.MINI_KIND);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                // Only an exception from MediaStore triggers the file-based fallback; a null
                // result without an exception is returned as null.
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(ContextUtilsKt.getApplication().getContentResolver(), id,
                        MediaStore.Video.Thumbnails.MINI_KIND, null);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    bitmap = ThumbnailUtils.createVideoThumbnail(path,
                            MediaStore.Images.Thumbnails.MINI_KIND);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }

        return bitmap;
    }


    /**
     * 获取视频缩略图路径
     */
    public static String getVideoThumbnailPath(String id) {
        String videoThumbnailPath = "";
        ContentResolver cr = ContextUtilsKt.getApplication().getContentResolver();
        String[] videoThumbnails = new String[]{MediaStore.Video.Thumbnails.DATA};
        String whereClause = MediaStore.Video.Thumbnails.VIDEO_ID + "=?";
        String[] whereArgs = new String[]{id};
        // Selects the thumbnail rows whose VIDEO_ID equals id and reads only the DATA column of
        // the first row; "" is returned when no row matches or the cursor is null.
        Cursor cursor = cr.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                videoThumbnails,
                whereClause,
                whereArgs, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                videoThumbnailPath = cursor.getString(0);
            }
            cursor.close();
        }
        return videoThumbnailPath;
    }

    /**
     * 从缓存中获取视频缩略图路径，无(或缩略图文件不存在)则生成缩略图并缓存
     */
    public static String getVideoThumbnailBitmapFromCache(String localpath, long id) {
        String tempString = null;
        // Three cases follow: a known model with no thumbnail path, a known model whose recorded
        // thumbnail file exists or is gone, and a path with no model, where a thumbnail is made
        // but nothing is recorded.
        LocalMedia pubVideoModel = LocalMediaMananger.getInstance().getMediaByPath(localpath);
        if (pubVideoModel != null) {
            Bitmap bm = null;
            ConcurrentHashMap<String, String> map = LocalMediaMananger.getInstance().getThumbnaiMap();
            if (TextUtils.isEmpty(pubVideoModel.getThumbnailPath())) {
                // 不存在则生存缩略图并缓存
                bm = MediaUtil.getVideoThumbnailBitmap(localpath, id);

                String thumbnailPath = CacheFileUtil.getCachePath(localpath);

                boolean saveSuccess = ImageUtil.saveCompressed(bm, thumbnailPath, 85);

                // The model, the map and SpConfig change only when the save succeeds, and the map
                // is updated before the write so the stored copy includes the new entry.
                if (saveSuccess) {
                    pubVideoModel.setThumbnailPath(thumbnailPath);

                    if (!TextUtils.isEmpty(localpath)) {
                        // 视频地址做key，对应缩略图地址
                        map.put(localpath, thumbnailPath);
                        SpConfig.putString("sp_thumbnai_map",
                                FileUtils2.encodeMap(map));
                    }
                }
                // The cache path is returned whether or not the save succeeded.
                return thumbnailPath;
            } else {
                // A recorded path is used only if its file still exists on disk.
                boolean ret = new File(pubVideoModel.getThumbnailPath()).exists();

                if (ret) {
                    // Adds the missing map entry and persists it, so a thumbnail recorded only on
                    // the model also ends up in SpConfig.
                    if (!TextUtils.isEmpty(pubVideoModel.getPath()) && !map.containsKey(pubVideoModel.getPath())) {
                        // 本地视频地址做key，对应缩略图地址
                        map.put(localpath, pubVideoModel.getThumbnailPath());
                        SpConfig.putString("sp_thumbnai_map",
                                FileUtils2.encodeMap(map));
                    }

                    return pubVideoModel.getThumbnailPath();
                } else {
                    // 缩略图不存在则生成并缓存
                    pubVideoModel.setThumbnailPath("");
                    // The stale entry is cleared from the model, the map and SpConfig before
                    // regeneration, so a failed save leaves no record pointing at the missing
                    // file.
                    if (!TextUtils.isEmpty(localpath)) {
                        map.remove(localpath);
                        SpConfig.putString("sp_thumbnai_map",
                                FileUtils2.encodeMap(map));
                    }
                    bm = MediaUtil.getVideoThumbnailBitmap(localpath, id);

                    String thumbnailPath2 = CacheFileUtil.getCachePath(localpath);

                    boolean saveSuccess2 = ImageUtil.saveCompressed(bm, thumbnailPath2, 85);

                    if (saveSuccess2) {
                        pubVideoModel.setThumbnailPath(thumbnailPath2);
                        if (!TextUtils.isEmpty(localpath)) {
                            // 视频地址做key，对应缩略图地址
                            map.put(localpath, thumbnailPath2);
                            SpConfig.putString("sp_thumbnai_map",
                                    FileUtils2.encodeMap(map));
                        }
                    }

                    return thumbnailPath2;

                }
            }
        } else {
            // Without a model the bitmap is saved, but neither the map nor SpConfig is updated,
            // and the cache path is returned even if the save failed.
            Bitmap tempBitmap = MediaUtil.getVideoThumbnailBitmap(localpath, id);
            tempString = CacheFileUtil.getCachePath(localpath);
            ImageUtil.saveCompressed(tempBitmap, tempString, 85);
        }

        return tempString;
    }
}
