/*
 * Builds names and paths for recorded videos: random unique names, a MediaStore entry or public
 * DCIM path for the album, and per-account, per-draft paths under the app's private files
 * directory. The private paths all go through generatePrivateFileName, which creates the
 * subdirectory when needed under a shared lock.
 */
package com.tencent.tavcam.draft.utils;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.base.common.TAVCamConfig;
import com.tencent.tavcam.base.common.log.Logger;

import java.io.File;
import java.util.UUID;

public class CameraUtil {
    public static final String TAG = "CameraUtil";

    public static final String VIDEO_DURATION = "video_duration";

    public static final String FALSE = "false";

    public static final String TRUE = "true";

    public static final Object S_CACHE_DIR_LOCK = new Object();


    public static String getUUID() {
        // For example, a UUID hashCode of -42 at time 1000 gives "42_1000". Math.abs leaves
        // Integer.MIN_VALUE negative, so that one hash keeps its minus sign.
        return Math.abs(UUID.randomUUID().hashCode()) + "_" + System.currentTimeMillis();
    }

    public static Uri getSaveToAlbumVideoUri() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, getUUID() + ".mp4");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4");
        // The returned content URI, which insert can return as null, is where the caller writes
        // the video bytes.
        return App.getContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static String generateAlbumVideoFileName() {
        // Only builds the path and does not create the DCIM subdirectory.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + TAVCamConfig.ROOT_DIR)
                + File.separator + getUUID() + ".mp4";
    }

    public static String generateDraftVideoFileName(String draftId, String suffix) {
        String accountId = AccountUtils.getAccountId();
        // Result is filesDir/ROOT_DIR/Video/<account>/Drafts/<draftId>/video_<uuid><suffix>. The
        // suffix is appended raw, so callers pass the dot, as in ".mp4".
        return generatePrivateFileName(
                "video_" + getUUID() + suffix,
                TAVCamConfig.ROOT_DIR + File.separator + "Video" + File.separator + accountId
                        + File.separator + "Drafts" + File.separator + draftId
        );
    }

    public static String getDraftCacheDir(String draftId) {
        String accountId = AccountUtils.getAccountId();
        // Passes an empty file name, so the result ends with a separator.
        // generateCacheMediaFileName depends on that when it appends the name directly.
        return generatePrivateFileName(
                "",
                TAVCamConfig.ROOT_DIR + File.separator + "Video" + File.separator + accountId
                        + File.separator + "Drafts" + File.separator + draftId + File.separator + "cache" + File.separator
        );
    }


    public static String generateCacheMediaFileName(String draftId, String suffix) {
        return getDraftCacheDir(draftId) + getUUID() + suffix;
    }

    /**
     * Returns "" when the files directory is unavailable. The outer exists check avoids the lock
     * on the usual path, and the checks are repeated inside the lock because another thread may
     * have created the directory meanwhile. A plain file in the way is deleted and replaced; if
     * that delete fails, or mkdirs fails, the path is still returned. On an exception the name is
     * placed directly under filesDir, though the finally log still shows the intended
     * subdirectory.
     */
    public static String generatePrivateFileName(String fileName, String subDir) {
        if (App.getContext().getFilesDir() == null) {
            Logger.e(TAG, "generatePrivateFileName with error:App.get().getFilesDir() null");
            return "";
        }
        String javaFilesDirName = App.getContext().getFilesDir().getAbsolutePath();
        File subDirFile = new File(javaFilesDirName + File.separator + subDir);
        String outputPath = null;
        try {
            if (!subDirFile.exists() || !subDirFile.isDirectory()) {
                synchronized (S_CACHE_DIR_LOCK) {
                    if (!subDirFile.exists()) {
                        subDirFile.mkdirs();
                    } else if (!subDirFile.isDirectory()) {
                        boolean deleteSuccess = subDirFile.delete();
                        if (deleteSuccess) {
                            subDirFile.mkdirs();
                        }
                    }
                }
            }
            outputPath = subDirFile.getAbsolutePath() + File.separator + fileName;
            return outputPath;
        } catch (Exception e) {
            Logger.e(TAG, "generatePrivateFileName with error:", e);
            outputPath = javaFilesDirName + File.separator + fileName;
            return outputPath;
        } finally {
            Logger.d(TAG, "generatePrivateFileName " + subDirFile.getAbsolutePath() + File.separator + fileName);
        }
    }

}
