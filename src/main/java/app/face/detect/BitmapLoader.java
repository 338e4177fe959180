package app.face.detect;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.ttpic.baseutils.io.FileUtils;

import app.effect.decode.BitmapFileDecoder;

/**
 * 图片加载工具类
 */
public class BitmapLoader {

    public static final String ASSETS_PREFIX = "assets://";

    /**
     * 加载 bitmap，原始路径为空或加载失败时从 fallback 路径中加载 bitmap；
     * 原始路径不以 assets:// 开头时返回 null
     *
     * @param originalPath 原始路径
     * @param fallbackPath 备用路径
     * @param fileName     bitmap 的名称
     * @return Bitmap
     */
    public static Bitmap loadBitmapWithFallback(String originalPath, String fallbackPath, String fileName) {
        // An empty original path goes straight to the fallback directory.
        if (TextUtils.isEmpty(originalPath)) {
            return loadBitmapFromDir(fallbackPath, fileName);
        }

        if (!originalPath.startsWith(ASSETS_PREFIX)) {
            return null;
        }

        String filePath = FileUtils.genSeperateFileDir(originalPath) + fileName;
        Bitmap bitmap = BitmapFileDecoder.decodeFile(filePath);
        // The fallback is tried only when decoding the original file gives null.
        if (bitmap == null) {
            bitmap = loadBitmapFromDir(fallbackPath, fileName);
        }

        return bitmap;
    }


    /**
     * 从 path 中加载 Bitmap
     *
     * @param path     路径
     * @param fileName bitmap 的名称
     * @return Bitmap
     */
    public static Bitmap loadBitmapFromDir(String path, String fileName) {
        // With no directory, null is returned without decoding anything.
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        String filePath = FileUtils.genSeperateFileDir(path) + fileName;

        return BitmapFileDecoder.decodeFile(filePath);
    }

}
