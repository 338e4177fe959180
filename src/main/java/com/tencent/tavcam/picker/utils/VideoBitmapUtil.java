/*
 * Reads the EXIF orientation tag of an image file and turns it into a clockwise rotation in
 * degrees.
 */
package com.tencent.tavcam.picker.utils;

import android.media.ExifInterface;
import android.text.TextUtils;

import com.tencent.tavcam.base.common.log.Logger;

public class VideoBitmapUtil {
    public final static String TAG = "VideoBitmapUtil";

    /**
     * Only the three pure rotation codes map to an angle; normal, undefined, flipped and
     * transposed codes all yield 0.
     */
    public static int getDegreeFromOrientation(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
        }

        return 0;
    }

    /**
     * Returns 0 for an empty path, and also after logging any exception raised while opening the
     * file or reading the tag.
     */
    public static int getDegree(String filePath) {
        if (TextUtils.isEmpty(filePath)) return 0;

        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            return getDegreeFromOrientation(orientation);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return 0;
    }
}
