/* Replacement for the image pipeline library's BitmapUtil: bitmap size limits and plain file decoding. */
package com.tencent.fresco.imageutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapUtil {

    /** The widest bitmap drawn without tiling (the usual GPU texture limit). */
    public static final int MAX_BITMAP_WIDTH = 4096;

    private BitmapUtil() {
    }

    /** The decoded file, or null when it cannot be decoded. */
    public static Bitmap getBitmapFromPath(String path) {
        if (path == null) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
