/*
 * Resolves image file paths. It returns the newest image path from the device media store, and a
 * local cache file for a given image path, writing a downscaled or EXIF-corrected copy when the
 * source needs it. getCachedImagePath builds its target through getCacheFile, which derives a key
 * and asks buildCachePath for the directory, so a failed directory creation yields an empty
 * result.
 */
package app.media.util2;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.tencent.fresco.imageformat.ImageFormat;
import com.tencent.news.system.Application;

import app.cache.CacheFileUtil;
import app.image.util.ImageUtils2;
import app.storage.StoragePaths;
import app.core.lib.util.DeviceConfig;
import app.util.ImageUtil;
import app.netutil.StringUtils;

import java.io.File;

public class ImageFileUtil {

    /**
     * Reads only the DATA column of the first row, which is the most recently inserted image
     * because _ID is sorted descending. Returns an empty string when the query gives no cursor or
     * no rows.
     */
    public static String getLatestImagePath() {
        String latestImagePath = "";
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.MIME_TYPE};
        Cursor cursor = Application.getInstance().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media._ID + " DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                latestImagePath = cursor.getString(dataColumn);
            }
            cursor.close();
        }
        return latestImagePath;
    }

    /**
     * Returns an existing cache copy when there is one. Otherwise a JPEG no wider than the display
     * height that needs no rotation comes back unchanged as url, and every other source is decoded
     * and saved to the cache path at quality 85. Example with a display height of 1920: an upright
     * JPEG 1080 wide returns url itself, while one 2400 wide is decoded with a size bound of 1920
     * and written to the cache.
     */
    public static String getCachedImagePath(String url) {
        if (StringUtils.isEmpty(url))  {
            return "";
        }
        File file = getCacheFile(url);
        if (file == null) {
            return "";
        }
        String cacheFilePath = file.getAbsolutePath();
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        int w = DeviceConfig.getDisplayHeight();
        boolean isGif = ImageUtils2.isGifFile(url, ImageFormat.GIF);
        boolean isJpg = ImageUtils2.isGifFile(url, ImageFormat.JPEG);

        Bitmap bitmap = null;
        if (isGif) {
            bitmap = ImageUtils2.loadBitmapWithMaxSize(url,  w);
        } else if (!isJpg) {
            bitmap = ImageUtil.loadBitmapWithExif(url,  w,  Integer.MAX_VALUE, true);
        } else {
            int width = ImageUtil.getImageWidth(url);
            boolean isWideImage = width > w;
            // 图片尺寸和角度均正常，不需要转码
            if (!isWideImage && !ImageUtil.needsRotation(url)) {
                return url;
            } else {
                bitmap = ImageUtil.loadBitmapWithExif(url,  w,  Integer.MAX_VALUE, true);
            }
        }
        if (bitmap != null) {
            ImageUtil.saveCompressed(bitmap, cacheFilePath, 85);
        }

        return cacheFilePath;

    }

    public static String buildCachePath(String key) {
        String imageSavePath = StoragePaths.userDataDir +
                CacheFileUtil.imageSubDir;

        File imageSavePathDir = new File(imageSavePath);

        if (!imageSavePathDir.exists() || !imageSavePathDir.isDirectory()) {
            if (!imageSavePathDir.mkdirs()) {
                return null;
            }
        }
        // Returns null when the cache directory is missing and cannot be created, including when a
        // plain file already sits at that path.
        return imageSavePath + key + ".bic";
    }

    public static File getCacheFile(String url) {
        // An empty url gets a key from the current time in milliseconds instead of from the url.
        String key = StringUtils.isEmpty(url) ? System.currentTimeMillis() + "" : StringUtils.toFileKey(url);
        String path = buildCachePath(key);
        if (path == null || "".equals(path)) {
            return null;
        }
        return new File(path);

    }
}
