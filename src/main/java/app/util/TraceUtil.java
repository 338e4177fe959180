package app.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.proxy.BlockCanaryConfig;

/**
 * Bitmap decoding helpers (most of them ImageUtil's) and the device's player level.
 */
public class TraceUtil {

    public static BitmapFactory.Options initOptions(BitmapFactory.Options options) {
        return ImageUtil.enableNativeAlloc(options);
    }

    public static Bitmap decodeFileWithConfig(String path, Bitmap.Config config) {
        return ImageUtil.decodeFileWithConfig(path, config);
    }

    /**
     * Decodes a resource in ARGB_8888; null when it cannot be decoded.
     */
    public static Bitmap decodeResourceArgb(Resources resources, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try {
            return BitmapFactory.decodeResource(resources, resId, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Power-of-two sample size that keeps the longer side of the bounds (read into options) at
     * least {@code minSide} pixels.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int minSide) {
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        if (minSide <= 0) {
            return sample;
        }
        while (longer / (sample * 2) >= minSide) {
            sample *= 2;
        }
        return sample;
    }

    public static Bitmap resizeBigImage(String path, int maxSide) {
        return ImageUtil.resizeBigImage(path, maxSide);
    }

    /**
     * Scales down, keeping the aspect ratio, to fit within maxWidth x maxHeight.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        return ImageUtil.scaleBitmapDown(bitmap, maxWidth, maxHeight);
    }

    public static boolean saveJpeg(Bitmap bitmap, String path, int quality) {
        return ImageUtil.saveJpeg(bitmap, path, quality);
    }

    /**
     * Device level for the player: 0 high end, 1 middle, 2 low end.
     */
    public static int getPlayerLevel() {
        return BlockCanaryConfig.getDeviceLevel();
    }
}
