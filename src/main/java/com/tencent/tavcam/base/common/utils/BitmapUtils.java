/*
 * Decodes, downsamples, rotates, scales, crops and saves Android bitmaps. File decoding runs a
 * bounds-only pass to read the image size, turns that size into an inSampleSize, then decodes the
 * pixels. OutOfMemoryError from decodeFileWithBuffer and Bitmap.createBitmap is left to propagate,
 * so the retry helpers can catch it and try again, sometimes with a coarser sample.
 * getRotateBitmap, scaleAndClipBitmap and clipBitmap recycle the bitmap they receive, so callers
 * must not reuse an input after passing it in. Most failures are logged and returned as null.
 */
package com.tencent.tavcam.base.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.tencent.tavcam.base.common.log.Logger;

import androidx.exifinterface.media.ExifInterface;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    public static final String TAG = "BitmapUtils";
    /**
     * decodeFileWithBuffer chooses between these by options.inJustDecodeBounds: 8192 bytes for
     * full decodes, 2048 for bounds-only passes.
     */
    public static final int BUFFER_SIZE_DECODE_BITMAP = 8 * 1024;
    public static final int BUFFER_SIZE_DECODE_BOUND = 2 * 1024;

    /**
     * 读取Assets中的Bitmap资源
     *
     * @param context context
     * @param path    Assets内对应的文件相对路径
     * @return Bitmap
     */
    public static Bitmap decodeFromAssets(Context context, String path) {
        // IOException or OutOfMemoryError is printed and gives null, and the finally block closes
        // the stream however the decode ends.
        InputStream is = null;
        try {
            is = context.getAssets().open(path);
            return BitmapFactory.decodeStream(is);
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 读取Bitmap资源
     *
     * @param res        Resources
     * @param resourceId 资源Id
     * @return Bitmap
     */
    public static Bitmap decodeFromResource(Resources res, int resourceId) {
        if (res == null) {
            return null;
        }
        if (resourceId <= 0) {
            return null;
        }
        Bitmap resultBitmap = null;
        try {
            BitmapFactory.Options bo = new BitmapFactory.Options();
            bo.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, resourceId, bo);
            // The flag must be cleared before the second call, or that call would also return null
            // with only the sizes filled; inSampleSize 1 keeps full resolution.
            bo.inJustDecodeBounds = false;
            bo.inSampleSize = 1;
            resultBitmap = BitmapFactory.decodeResource(res, resourceId, bo);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBitmap;
    }

    /**
     * Needs options.outWidth and outHeight from a bounds pass. Starts from the smaller of the
     * rounded height and width ratios, then increments while the sampled pixel count exceeds twice
     * the requested area. Example: raw 4000x3000, request 2000x500 gives ratios 6 and 2, so 2;
     * 12,000,000/4 = 3,000,000 exceeds the 2,000,000 cap, so it becomes 3, where 1,333,333 fits. A
     * non-positive request, or an image within both bounds, returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {
        final int rawHeight = options.outHeight;
        final int rawWidth = options.outWidth;
        int inSampleSize = 1;

        if (width > 0 && height > 0) {
            if (rawHeight > height || rawWidth > width) {
                final int heightRatio = Math.round((float) rawHeight / (float) height);
                final int widthRatio = Math.round((float) rawWidth / (float) width);
                inSampleSize = Math.min(heightRatio, widthRatio);
                final float totalPixels = rawWidth * rawHeight;
                final float totalReqPixelsCap = width * height * 2;

                while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                    inSampleSize++;
                }
            }
        }

        return inSampleSize;
    }

    /**
     * An exception is logged and gives null; an OutOfMemoryError doubles the sample size and
     * decodes once more, and an error on that second try reaches the caller.
     */
    public static Bitmap decodeFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        options.inPreferQualityOverSpeed = true;
        Bitmap target = null;
        try {
            target = BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        } catch (OutOfMemoryError e) {
            Logger.e(TAG, e.toString());
            options.inSampleSize *= 2;
            target = BitmapFactory.decodeFile(path, options);
        }
        return target;
    }

    /**
     * With an EXIF rotation of 0 the decode is returned as is; otherwise the rotated copy replaces
     * it and the unrotated bitmap is recycled, and if rotating throws, the unrotated bitmap is
     * returned.
     */
    public static Bitmap decodeFromGallery(String path, int reqWidth, int reqHeight) {
        Bitmap bmp = decodeFromFile(path, reqWidth, reqHeight);
        int rotate = getPictureRotate(path);
        if (rotate == 0) {
            return bmp;
        }

        try {
            Bitmap ret = rotateBitmap(rotate, bmp);
            bmp.recycle();
            return ret;
        } catch (Exception e) {
            Logger.w(TAG, e.toString());
        }
        return bmp;
    }

    /**
     * Returns true only when this call did the recycling; null or already recycled bitmaps give
     * false.
     */
    public static boolean recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            return true;
        }
        return false;
    }

    /**
     * Exceptions such as a missing file are logged and give null, but OutOfMemoryError is an
     * Error, not an Exception, so it escapes to the retryOptionBitmap overloads that catch it.
     */
    public static Bitmap decodeFileWithBuffer(String file, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        try {
            try (InputStream stream = new FileInputStream(file)) {
                if (options == null || !options.inJustDecodeBounds) {
                    bitmap = BitmapFactory.decodeStream(new BufferedInputStream(stream, BUFFER_SIZE_DECODE_BITMAP), null, options);
                } else {
                    bitmap = BitmapFactory.decodeStream(new BufferedInputStream(stream, BUFFER_SIZE_DECODE_BOUND), null, options);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
        return bitmap;
    }

    /**
     * On OutOfMemoryError with canRetry true, the same options are tried once more with canRetry
     * false; a second OOM is logged and gives null.
     */
    public static Bitmap retryOptionBitmap(BitmapFactory.Options options, String file, boolean canRetry) {
        Bitmap target = null;
        try {
            target = decodeFileWithBuffer(file, options);
        } catch (OutOfMemoryError e) {
            Logger.e(TAG, "catch out of mem Option " + canRetry, e);
            if (canRetry) {
                target = retryOptionBitmap(options, file, false);
            }
        }
        return target;
    }

    /**
     * The first attempt always runs because i is 0; after each OOM inSampleSize rises by 1 and
     * attempts continue only while it is at most 7, so starting at 4 it tries 4, 5, 6, 7, then
     * returns null. The caller's options are changed in place, and the loop stops at the first
     * attempt that does not throw, even if it returned null.
     */
    public static Bitmap retryOptionBitmap(BitmapFactory.Options options, String file) {
        Bitmap target = null;
        for (int i = 0; (i <= 0 || options.inSampleSize <= 7); i++) {
            try {
                target = decodeFileWithBuffer(file, options);
                Logger.i("QZoneUpload", "options.inSampleSize ： " + options.inSampleSize);
                break;
            } catch (OutOfMemoryError e) {
                Logger.e(TAG, "catch out of mem Option small options", e);
                options.inSampleSize += 1;
            }
        }
        return target;
    }

    /**
     * Returns null if the file is absent or every decode fails. dstWidth and dstHeight must be
     * non-zero, since they are integer divisors.
     */
    public static Bitmap getBitmapWithSize(String imagePath, int dstWidth, int dstHeight,
        boolean strategy, boolean swapSizeOnRotate) {
        File file = new File(imagePath);
        if (!file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeFileWithBuffer(imagePath, options);
        options.inJustDecodeBounds = false;

        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;

        // 根据卡片大小计算最大采样率
        int be = Math.min(originalWidth / dstWidth, originalHeight / dstHeight);
        options.inSampleSize = (be <= 0) ? 1 : be;

        // 采样解码
        Bitmap sampledBitmap = retryOptionBitmap(options, imagePath, true);
        // If the decode with one retry yields null, a sample one step coarser goes to the stepping
        // overload, which keeps raising it after each OOM.
        if (sampledBitmap == null) {
            options.inSampleSize += 1;
            sampledBitmap = retryOptionBitmap(options, imagePath);
        }

        if (sampledBitmap == null) {
            return null;
        }

        int realWidth = sampledBitmap.getWidth();
        int realHeight = sampledBitmap.getHeight();
        float scaleWidth = (float) dstWidth / (float) realWidth;
        float scaleHeight = (float) dstHeight / (float) realHeight;

        if (scaleWidth > 1 && scaleHeight > 1) {
            // 图片尺寸小于dstWidth, dstHeight, 直接返回
            return sampledBitmap;
        }

        // 需要缩小图片大小
        Matrix matrix = new Matrix();
        // For the 1333x1000 sample into 1000x1000, the factors are 0.75 and 1.0: strategy takes
        // the minimum for a 1000x750 fit inside the target, swapSizeOnRotate takes the maximum 1.0
        // and keeps 1333x1000 covering it, and strategy false applies both for exactly 1000x1000
        // with the aspect ratio changed.
        if (strategy) {
            float scale = Math.min(scaleWidth, scaleHeight);
            if (swapSizeOnRotate) {
                scale = Math.max(scaleWidth, scaleHeight);
            }
            matrix.postScale(scale, scale);
        } else {
            matrix.postScale(scaleWidth, scaleHeight);
        }

        return retryMatrixBitmap(sampledBitmap, realWidth, realHeight, matrix, true);
    }

    /**
     * Uses the caller's originalWidth and originalHeight in place of a bounds pass. A non-zero
     * clipModeImmediate is passed to getRotateBitmap as a rotation angle in degrees; the result is
     * then scaled and center-cropped to exactly dstWidth x dstHeight unless it already has that
     * size.
     */
    public static Bitmap getBitmapWithSize(String imagePath, int originalWidth, int originalHeight, int dstWidth,
        int dstHeight, int clipModeImmediate) {
        if (FileUtils.exists(imagePath) == false) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;

        // 根据卡片大小计算最大采样率
        int be = Math.min(originalWidth / dstWidth, originalHeight / dstHeight);
        options.inSampleSize = (be <= 0) ? 1 : be;
        Bitmap sampledBitmap = retryOptionBitmap(options, imagePath, true);
        if (sampledBitmap == null) {
            return null;
        }
        Bitmap scaledAndClipBitmap;
        if (clipModeImmediate != 0) {
            // getRotateBitmap recycles sampledBitmap, so only rotatedBitmap may be used after
            // this; null means the rotation ran out of memory.
            Bitmap rotatedBitmap = getRotateBitmap(sampledBitmap, clipModeImmediate);
            if (rotatedBitmap == null) {
                return null;
            }
            if (rotatedBitmap.getWidth() == dstWidth && rotatedBitmap.getHeight() == dstHeight) {
                return rotatedBitmap;
            }
            scaledAndClipBitmap = scaleAndClipBitmap(rotatedBitmap, dstWidth, dstHeight);
        } else {
            if (sampledBitmap.getWidth() == dstWidth && sampledBitmap.getHeight() == dstHeight) {
                return sampledBitmap;
            }
            scaledAndClipBitmap = scaleAndClipBitmap(sampledBitmap, dstWidth, dstHeight);
        }
        return scaledAndClipBitmap;
    }

    /**
     * 按目标尺寸缩放后居中裁剪
     *
     * @param bitmap bitmap
     * @param dstWidth 目标宽
     * @param dstHeight 目标高
     * @return 新的bitmap
     */
    public static Bitmap scaleAndClipBitmap(Bitmap bitmap, int dstWidth, int dstHeight) {
        int originWidth, originHeight, dstClipWidth, dstClipHeight;

        originWidth = bitmap.getWidth();
        originHeight = bitmap.getHeight();
        dstClipWidth = dstWidth;
        dstClipHeight = dstHeight;

        float scale = 1;
        float scaleWidth, scaleHeight;

        float srcRatio, dstRatio;
        srcRatio = originWidth / (float) originHeight;
        dstRatio = dstClipWidth / (float) dstClipHeight;

        Bitmap clippedBitmap = null;

        // Scaling by the axis whose ratio falls short makes the other axis at least as large as
        // the target, so the crop fits. Example: 1600x900 into 400x400 has ratio 1.78 above 1.0,
        // so scale = 400/900 ≈ 0.444, about 711x400, cropped with direction 1; equal ratios give
        // -1, which clipBitmap passes through uncropped.
        int direction = -1;
        if (srcRatio > dstRatio) {
            // 以高缩放，裁剪宽
            scale = dstHeight / (float) originHeight;
            direction = 1;
        } else if (srcRatio < dstRatio) {
            // 以宽缩放，裁剪高
            scale = dstWidth / (float) originWidth;
            direction = 2;
        } else {
            scale = dstWidth / (float) originWidth;
            direction = -1;
        }
        scaleWidth = scale;
        scaleHeight = scale;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 将图像缩放后裁剪
        try {
            clippedBitmap = Bitmap.createBitmap(bitmap, 0, 0, originWidth, originHeight, matrix, true);
            clippedBitmap = clipBitmap(clippedBitmap, dstWidth, dstHeight, direction);
        } catch (OutOfMemoryError e) {
            Logger.e(TAG, "catch out of mem getRotateBitmap", e);
        }

        // The input is recycled even when an OutOfMemoryError left clippedBitmap null.
        BitmapUtils.recycle(bitmap);
        return clippedBitmap;
    }

    /**
     * 读取图片的Exif方向
     *
     * @param filePath 文件路径
     * @return 角度
     */
    public static int getPictureRotate(String filePath) {
        try {
            ExifInterface exif = new ExifInterface(filePath);
            // A missing tag reads as 1, no rotation; only the three listed values map to angles,
            // and any other value or an IOException gives 0.
            int rotation = exif.getAttributeInt("Orientation", 1);
            switch (rotation) {
                case 3: // ORIENTATION_ROTATE_180:
                    return 180;
                case 6: // ORIENTATION_ROTATE_90:
                    return 90;
                case 8: // ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Unlike getRotateBitmap, this leaves the source for the caller to recycle and does not catch
     * OutOfMemoryError.
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap ret = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return ret;
    }

    /**
     * The source is recycled even when createBitmap runs out of memory and null is returned.
     */
    public static Bitmap getRotateBitmap(Bitmap bitmap, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap resizedBitmap = null;
        try {
            resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            Logger.e(TAG, "catch out of mem getRotateBitmap", e);
        }

        recycle(bitmap);
        return resizedBitmap;
    }

    /**
     * A second OutOfMemoryError with the same arguments returns null; the source bitmap is not
     * recycled here.
     */
    public static Bitmap retryMatrixBitmap(Bitmap sampledBitmap, int realWidth, int realHeight, Matrix matrix,
        boolean canRetry) {
        Bitmap target;
        try {
            target = Bitmap.createBitmap(sampledBitmap, 0, 0, realWidth, realHeight, matrix, true);
        } catch (OutOfMemoryError e) {
            Logger.e(TAG, "catch out of mem Matrix " + canRetry, e);
            if (canRetry) {
                target = retryMatrixBitmap(sampledBitmap, realWidth, realHeight, matrix, false);
            } else {
                target = null;
            }
        }
        return target;
    }

    /**
     * @param clipmode 裁剪模式，1表示水平居中裁剪，2表示垂直居中裁剪
     */
    public static Bitmap clipBitmap(Bitmap originBitmap, int width, int height, int clipmode) {
        // Clipmodes 1 and 2 recycle the original once the crop exists and return the crop; any
        // other value returns originBitmap untouched, and OutOfMemoryError returns null without
        // recycling.
        Bitmap finalBitmap = null;
        try {
            switch (clipmode) {
                case 1: {
                    // Integer division puts an odd spare pixel on the right: 311 spare columns
                    // give a left offset of 155.
                    finalBitmap = Bitmap.createBitmap(originBitmap, (originBitmap.getWidth() - width) / 2, 0, width,
                        height);
                    recycle(originBitmap);
                    originBitmap = null;
                }
                break;
                case 2: {
                    finalBitmap = Bitmap.createBitmap(originBitmap, 0, (originBitmap.getHeight() - height) / 2,
                        width, height);
                    recycle(originBitmap);
                    originBitmap = null;
                }
                break;
                default: {
                    // NOOP
                }
            }
        } catch (OutOfMemoryError e) {
            Logger.e(TAG, "catch out of mem clipBitmap", e);
            return null;
        }

        return finalBitmap == null ? originBitmap : finalBitmap;
    }

    /**
     * Writes a JPEG at quality 100, replacing an existing file and creating missing parent
     * directories; an empty path gives null, and an IOException deletes the partial file and gives
     * null.
     */
    public static File saveBitmap(String dstPath, Bitmap bitmap) {

        if (TextUtils.isEmpty(dstPath)) {
            return null;
        }
        File file = new File(dstPath);
        if (file.exists()) {
            file.delete();
        }

        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream bos = null;
        try {
            file.createNewFile();
            bos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();

        } catch (IOException e) {
            Logger.e(TAG, e);
            file.delete();
            return null;
        } finally {
            // Closing again in finally releases the stream when compress or flush throws before
            // the close in the try block.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return file;
    }
}
