/*
 * Caches default circular head bitmaps in a four-slot static array built on first use, and picks
 * one by user type and theme. The lookup and the build both lock the class. The build returns at
 * once if the array already exists, so it is made only once.
 */
package com.tencent.hobby.utils;

import android.graphics.Bitmap;

import com.tencent.hobby.R;

import image.cache.DefaultBitmaps;
import app.util.ImageUtil;
import app.util.ThemeManager;

public class ImageUtils {
    public static Bitmap[] headerBitmapHolder;

    public static synchronized Bitmap getDefaultHeadBitmap(String str) {
        Bitmap bitmap;
        synchronized (ImageUtils.class) {
            if (headerBitmapHolder == null) {
                initHeaderBitmap();
            }
            // The slot index is 1 for type "1" and 0 otherwise, plus 2 under the alternate theme;
            // for example, type "1" in that theme reads slot 3.
            int i = "1".equals(str) ? 1 : 0;
            if (ThemeManager.getInstance().usesAlternateTheme()) {
                i += 2;
            }
            bitmap = headerBitmapHolder[i];
        }
        return bitmap;
    }

    public static synchronized void initHeaderBitmap() {
        synchronized (ImageUtils.class) {
            if (headerBitmapHolder != null) {
                return;
            }
            // All four slots hold circle crops of the same drawable.
            headerBitmapHolder = new Bitmap[4];
            headerBitmapHolder[0] = ImageUtil.cropCircle(DefaultBitmaps.getCachedDrawable(R.drawable.ic_head_defult_circle));
            headerBitmapHolder[1] = ImageUtil.cropCircle(DefaultBitmaps.getCachedDrawable(R.drawable.ic_head_defult_circle));
            headerBitmapHolder[2] = ImageUtil.cropCircle(DefaultBitmaps.getCachedDrawable(R.drawable.ic_head_defult_circle));
            headerBitmapHolder[3] = ImageUtil.cropCircle(DefaultBitmaps.getCachedDrawable(R.drawable.ic_head_defult_circle));
        }
    }
}
