/*
 * Static gallery helpers: dp and metre to pixel conversion, duration and file name formatting,
 * EXIF orientation strings, screen size queries, and setters that paint views with fixed colours.
 * initialize must run first with a Context, since it stores the density that every dp conversion
 * multiplies by and sets thumbnail limits on MediaItem and TiledScreenNail from the longer screen
 * side. setRenderThread records a thread that assertNotInRenderThread compares against to log one
 * warning.
 */
package com.tencent.hobby.alvelia.gallery.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.hobby.publisher.R;
import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryProxy;
import com.tencent.hobby.pubweibo.gallery.data.MediaItem;
import com.tencent.hobby.pubweibo.gallery.ui.GallerySelectionManager;
import com.tencent.hobby.alvelia.gallery.ui.TiledScreenNail;

import java.util.Arrays;

public class GalleryUtils {
    public static final String TAG = "GalleryUtils";

    /**
     * Stays -1 until initialize runs, so earlier conversions return the negated input, e.g.
     * dpToPixel(10f) gives -10.
     */
    public static float sPixelDensity = -1f;

    public static volatile Thread sCurrentThread;
    public static volatile boolean sWarned;

    public static void assertNotInRenderThread() {
        // Warns at most once, since sWarned is never cleared; before setRenderThread runs,
        // sCurrentThread is null and no thread matches.
        if (!sWarned) {
            if (Thread.currentThread() == sCurrentThread) {
                sWarned = true;
                Throwable throwable = new Throwable("Should not do this in render thread");
                Log.w("GalleryUtils", throwable);
            }
        }
    }

    public static float dpToPixel(float dp) {
        return sPixelDensity * dp;
    }

    public static float getDensity() {
        return sPixelDensity;
    }

    public static int dpToPixel(int dp) {
        // Rounds to the nearest pixel, e.g. 3 dp at density 1.5 is 4.5 and becomes 5.
        return Math.round(dpToPixel((float) dp));
    }

    public static int meterToPixel(float meter) {
        // 39.37in = 1m, and we are assuming dpi = 160
        return Math.round(dpToPixel(meter * 39.37f * 160f));
    }

    public static boolean isValidLocation(double latitude, double longitude) {
        // Only the exact pair (0, 0) is rejected; any nonzero coordinate passes, even outside
        // valid ranges.
        return (latitude != 0f) || (longitude != 0f);
    }

    //根据秒数转换为 mm:ss 形式
    public static String formatDuration(int duration) {
        // Seconds under a minute are padded after "00:", e.g. 7 gives "00:07".
        if (duration < 60) {
            return ((duration < 10) ? ("00:0" + String.valueOf(duration)) : ("00:" + String.valueOf(duration)));
        } else {
            // Minutes are never folded into hours, so 75 gives "01:15" and 6000 gives "100:00".
            int min = duration / 60, se = duration % 60;
            return ((min < 10) ? ("0" + String.valueOf(min)) : (String.valueOf(min))) + ":" +
                    (se < 10 ? ("0" + String.valueOf(se)) : String.valueOf(se));
        }
    }

    public static int getBackgroundColorId(GalleryProxy provider) {
        return R.color.white;
    }

    public static int getTextColor1(GalleryProxy provider) {
        return R.color.text_color_ffffff;
    }

    public static int getTextColor2(GalleryProxy provider) {
        return R.color.gallery_text_color2;
    }

    /**
     * Unlike the getters above, which return resource ids needing Resources.getColor, this one and
     * getTextColor2_2 return colour values directly.
     */
    public static int getTextColor1_2(GalleryProxy provider) {
        return 0xffffffff;
    }

    public static int getTextColor2_2(GalleryProxy provider) {
        return 0xff111111;
    }

    public static void setBackgroundColor(GalleryProxy provider, View node) {
        // A null provider, null resources or null view makes each of these setters return without
        // painting.
        if (provider == null || provider.getResources() == null || node == null) {
            return;
        }

        node.setBackgroundColor(provider.getResources().getColor(getBackgroundColorId(provider)));
    }

    public static void setLineColor(GalleryProxy provider, View node) {
        if (provider == null || provider.getResources() == null || node == null) {
            return;
        }

        node.setBackgroundColor(provider.getResources().getColor(R.color.color_e3e3e3));
    }

    public static void setTextColor1(GalleryProxy provider, TextView node) {
        if (provider == null || provider.getResources() == null || node == null) {
            return;
        }

        node.setTextColor(provider.getResources().getColor(getTextColor1(provider)));
    }

    public static void setTextColor2(GalleryProxy provider, TextView node) {
        if (provider == null || provider.getResources() == null || node == null) {
            return;
        }

        node.setTextColor(provider.getResources().getColor(getTextColor2(provider)));
    }

    public static void setPreviewTextColor(GalleryProxy provider, TextView node) {
        if (provider == null || provider.getResources() == null || node == null) {
            return;
        }

        // An empty selection picks the no-photo colour; one or more selected items give the
        // secondary text colour.
        final int color = GallerySelectionManager.getInstance().getSelectCount() == 0 ?
                provider.getResources().getColor(R.color.gallery_preview_bar_preview_no_photo_color) : provider.getResources().getColor(getTextColor2(provider));
        node.setTextColor(color);
    }

    public static String getExifOrientation(int degree) {
        switch (degree) {
            case 0:
                return String.valueOf(ExifInterface.ORIENTATION_NORMAL);
            case 90:
                return String.valueOf(ExifInterface.ORIENTATION_ROTATE_90);
            case 180:
                return String.valueOf(ExifInterface.ORIENTATION_ROTATE_180);
            case 270:
                return String.valueOf(ExifInterface.ORIENTATION_ROTATE_270);
            default: {
                // Angles are not normalised, so values such as -90 or 360 raise an AssertionError.
                throw new AssertionError("invalid: " + degree);
            }
        }
    }

    public static byte[] getBytes(String in) {
        // Two bytes per char, low byte first, so "A" becomes {0x41, 0x00}; a null input throws
        // NullPointerException here.
        byte[] result = new byte[in.length() * 2];

        int output = 0;
        for (char ch : in.toCharArray()) {
            result[output++] = (byte) (ch & 0xFF);
            result[output++] = (byte) (ch >> 8);
        }

        return result;
    }

    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            // Cuts at the last dot only, so "a.b.jpg" gives "a.b"; a name with no dot, or null or
            // empty input, comes back unchanged.
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    public static int getScreenWidthIntPxJustNow(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        if (activity != null) {
            WindowManager wm = activity.getWindowManager();
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(dm);
            }
        }
        // When the activity or its WindowManager is null, the fresh DisplayMetrics is returned
        // unread, giving 0; the height query behaves the same.
        return dm.widthPixels;
    }

    public static int getScreenHeightIntPxJustNow(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        if (activity != null) {
            WindowManager wm = activity.getWindowManager();
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(dm);
            }
        }
        return dm.heightPixels;
    }

    public static void initializeThumbnailSizes(DisplayMetrics metrics, Resources res) {
        // On a 1080 x 1920 screen, 1920 yields thumbnail sizes 960 and 384 and a tiled max side of
        // 960.
        int maxPixels = Math.max(metrics.heightPixels, metrics.widthPixels);
        MediaItem.setThumbnailSizes(maxPixels / 2, maxPixels / 5);
        TiledScreenNail.setMaxSide(maxPixels / 2);
    }

    public static void initialize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        sPixelDensity = metrics.density;
        initializeThumbnailSizes(metrics, context.getResources());
    }

    public static int getBucketId(String path) {
        // Lower-casing first gives paths that differ only in letter case the same id; distinct
        // paths can still share a String hash.
        return path.toLowerCase().hashCode();
    }

    public static boolean isHighResolution(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        // Either side above 2048 pixels counts, whatever the orientation.
        return metrics.heightPixels > 2048 || metrics.widthPixels > 2048;
    }

    public static float[] intColorToFloatARGBArray(int from) {
        // Channels are scaled to 0..1 in ARGB order, e.g. 0x80FF0000 gives about {0.502, 1, 0, 0}.
        return new float[]{
                Color.alpha(from) / 255f,
                Color.red(from) / 255f,
                Color.green(from) / 255f,
                Color.blue(from) / 255f
        };
    }

    public static void setRenderThread() {
        // Must be called on the thread to be guarded before assertNotInRenderThread can detect it.
        sCurrentThread = Thread.currentThread();
    }

    public static void setViewPointMatrix(float matrix[], float x, float y, float distance) {
        // The array needs at least 16 entries or Arrays.fill throws; clearing first leaves every
        // entry not written below at zero.
        Arrays.fill(matrix, 0, 16, 0);
        matrix[0] = matrix[5] = matrix[15] = -distance;
        matrix[8] = x;
        matrix[9] = y;
        matrix[10] = matrix[11] = 1;
    }
}
