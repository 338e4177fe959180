/*
 * Prepares local images for upload and finds the newest image in the device store.
 * getCompressImagePath checks for a cached copy, named by the MD5 of the source path through
 * getBackupImageFile and getPhotoImageFileName, and otherwise decodes the image with the display
 * height as its limit and saves it there; a null name means the cache directory could not be
 * created.
 */
package com.tencent.hobby.alvelia.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Pair;

import com.tencent.fresco.imageformat.ImageFormat;
import com.tencent.hobby.publisher.utils.ContextUtilsKt;

import app.image.util.ImageUtils2;
import app.cache.CacheFileUtil;
import app.core.lib.util.DeviceConfig;
import app.util.ImageUtil;
import app.netutil.StringUtils;

import java.io.File;

public class ImageUploadUtil {

    public static File getBackupImageFile(String imagePath) {
        // With an empty path the current time in milliseconds becomes the name, so each call gives
        // a new file; otherwise the same path always maps to the same MD5 name.
        String fileName = getPhotoImageFileName(StringUtils.isEmpty(imagePath)
                ? System.currentTimeMillis() + "" : StringUtils.toMd5(imagePath));
        if (fileName == null || "".equals(fileName)) {
            return null;
        }
        return new File(fileName);
    }

    /**
     * Returns "" for an empty path, an unusable cache directory or an image that cannot be decoded.
     */
    public static String getCompressImagePath(String picPath) {
        if (StringUtils.isEmpty(picPath)) {
            return "";
        }
        File file = getBackupImageFile(picPath);
        if (file == null) {
            return "";
        }
        String target = file.getAbsolutePath();
        // A backup from an earlier call is reused as it is, without checking whether the source
        // changed since.
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        Bitmap bitmap = null;
        int photoMaxSide = DeviceConfig.getDisplayHeight();
        boolean isGif = ImageUtils2.isGifFile(picPath, ImageFormat.GIF);
        boolean isJpeg = ImageUtils2.isGifFile(picPath, ImageFormat.JPEG);
        if (isGif) {
            bitmap = ImageUtils2.loadBitmapWithMaxSize(picPath, photoMaxSide);
        } else if (!isJpeg) {
            bitmap = ImageUtil.loadBitmapWithExif(picPath, photoMaxSide, Integer.MAX_VALUE, true);
        } else {
            Pair<Integer, Integer> size = ImageUtil.getImageSize(picPath);
            int longSide = size != null ? Math.max(size.first, size.second) : 0;
            // Example: at display height 1920, an upright 1080x1440 JPEG (long side 1440) returns
            // its own path uncopied, while a 3000x4000 one is reloaded within 1920 and saved to
            // the target; a null size counts as 0.
            if (longSide <= photoMaxSide && !ImageUtil.needsRotation(picPath)) {
                return picPath;
            } else {
                bitmap = ImageUtil.loadBitmapWithExif(picPath, photoMaxSide, Integer.MAX_VALUE, true);
            }
        }

        // The target path is returned only when the save ran.
        if (bitmap != null && ImageUtil.saveCompressed(bitmap, target, 85)) {
            return target;
        }
        return "";
    }

    public static String getImagePathFromTakePhoto() {
        String imgPath = "";
        final String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA
                , MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.MIME_TYPE};// 图片
        // Descending _ID order puts the highest ID first, the row read below.
        final String orderBy = MediaStore.Images.Media._ID + " DESC";//排序
        ContentResolver mContentResolver = ContextUtilsKt.getApplication().getContentResolver();
        Cursor cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, orderBy);
        // The loop body runs at most once because of the break; with no cursor or no rows the
        // result stays "".
        while (cursor != null) {
            if (cursor.moveToFirst()) {
                imgPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
            break;
        }
        return imgPath;
    }

    public static String getPhotoImageFileName(String id) {
        String file = Constants.CACHE_PATH + CacheFileUtil.cacheDir;
        File cacheDir = new File(file);
        if (!(cacheDir.exists() && cacheDir.isDirectory()) && !cacheDir.mkdirs()) {
            return null;
        }
        return file + id + ".bic";
    }
}
