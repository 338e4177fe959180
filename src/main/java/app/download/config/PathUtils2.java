/*
 * Builds the paths of downloaded resources and measures free storage in bytes. The temporary and
 * final paths for one name and version differ only in their ending, so a finished download can be
 * renamed from one to the other. Free-space methods return -1 when the space cannot be measured.
 */
package app.download.config;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

/**
 * 路径控制
 */
public class PathUtils2 {

    /**
     * 获取最终态路径
     *
     * @param context
     * @param resName
     * @param version
     * @return
     */
    public static String getFinalPath(Context context, String resName, String version) {
        return buildResourcePath(context, resName, version, false);
    }

    /**
     * 获取临时态路径
     *
     * @param context
     * @param resName
     * @param version
     * @return
     */
    public static String getTempPath(Context context, String resName, String version) {
        return buildResourcePath(context, resName, version, true);
    }

    /**
     * 构建资源实体路径：
     * 最终态: <package>/files/tnResources/<resName>_<version>.qqnews
     * 临时态: <package>/files/tnResources/<resName>_<version>.tmp
     *
     * @param context 上下文
     * @return 文件路径
     */
    public static String buildResourcePath(Context context, String resName, String version,
                                            boolean isTemp) {
        // Only the path is built; the folder is not created here. For example, resName "font" and
        // version "3" give font_3.tmp or font_3.qqnews under that folder.
        File dir = new File(context.getFilesDir(), "tnResources");
        return dir.getAbsolutePath() + File.separator + resName + "_" + version +
                (isTemp ? ".tmp" : ".qqnews");
    }


    /**
     * 获取当前剩余空间：Byte
     *
     * @param context
     * @return size
     */
    public static long getFreeSpace(Context context) {
        if (null != context && null != context.getFilesDir()) {
            try {
                File file = context.getFilesDir();
                if (null != file) {
                    // Measures the parent of the files folder. A null context and any Throwable
                    // both give -1.
                    return getFreeSpaceOf(file.getParentFile());
                }
            } catch (Throwable throwable) {

            }
        }
        return -1;
    }

    public static long getFreeSpaceOf(File file) {
        // A null or missing file gives -1.
        if (null != file && file.exists()) {
            try {
                StatFs statFs = new StatFs(file.getPath());
                long blockSize = statFs.getBlockSize();
                long availableBlocks = statFs.getAvailableBlocks();
                // Multiplies the block size by the available blocks: 4096-byte blocks with 1000
                // free give 4096000. Both values are widened to long before the multiplication.
                return blockSize * availableBlocks;
            } catch (Throwable throwable) {

            }
        }
        return -1;
    }

    public static String getResPath(Context context, String resName, String version) {
        return getFinalPath(context, resName, version);
    }

    public static String getTmpPath(Context context, String resName, String version) {
        return getTempPath(context, resName, version);
    }

    public static long getAvailableSpace(Context context) {
        return getFreeSpace(context);
    }
}
