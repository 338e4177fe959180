package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;
import android.widget.ImageView;

import app.common.utils.CommonUtils2;
import app.core.lib.util.DeviceConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap helpers: decoding files with a size limit and EXIF rotation, scaling, circle avatars,
 * compressing and saving. Decoding and saving failures (missing file, out of memory) give null or
 * false rather than throwing.
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";

    // ---- decoding ----

    /**
     * The width and height of the image file, without decoding its pixels; null when it cannot
     * be read.
     */
    public static Pair<Integer, Integer> getImageSize(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new Pair<Integer, Integer>(options.outWidth, options.outHeight);
    }

    /**
     * The width as shown, after the EXIF rotation; 0 when it cannot be read.
     */
    public static int getImageWidth(String path) {
        Pair<Integer, Integer> size = getImageSize(path);
        if (size == null) {
            return 0;
        }
        int degree = getExifDegree(path);
        return degree == 90 || degree == 270 ? size.second : size.first;
    }

    /**
     * True when the file's EXIF orientation asks for a rotation.
     */
    public static boolean needsRotation(String path) {
        return getExifDegree(path) != 0;
    }

    private static int getExifDegree(String path) {
        if (path == null) {
            return 0;
        }
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public static BitmapFactory.Options enableNativeAlloc(BitmapFactory.Options options) {
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inMutable = false;
        return options;
    }

    public static Bitmap decodeFileWithConfig(String path, Bitmap.Config config) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            Log.w(TAG, "decode " + path, e);
            return null;
        }
    }

    /**
     * Decodes with a power-of-two sample size so both sides stay near or under the limits.
     */
    public static Bitmap loadBitmapFixed(String path, int maxWidth, int maxHeight) {
        Pair<Integer, Integer> size = getImageSize(path);
        if (size == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = size.first;
        options.outHeight = size.second;
        options.inSampleSize = DeviceConfig.calculateInSampleSize(options,
                maxWidth > 0 ? maxWidth : size.first, maxHeight > 0 ? maxHeight : size.second);
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            Log.w(TAG, "decode " + path, e);
            return null;
        }
    }

    /**
     * Decodes so the longer side is about maxSide pixels.
     */
    public static Bitmap decodeSampledBitmap(String path, int maxSide) {
        return loadBitmapFixed(path, maxSide, maxSide);
    }

    public static Bitmap resizeBigImage(String path, int maxSide) {
        return scaleBitmapDown(decodeSampledBitmap(path, maxSide), maxSide, maxSide);
    }

    /**
     * Decodes, turns the picture upright by its EXIF orientation and, with scaleDown, shrinks it
     * to at most maxWidth by maxHeight keeping its proportions.
     */
    public static Bitmap loadBitmapWithExif(String path, int maxWidth, int maxHeight, boolean scaleDown) {
        Bitmap bitmap = loadBitmapFixed(path, maxWidth, maxHeight);
        if (bitmap == null) {
            return null;
        }
        Bitmap rotated = rotateBitmapByExif(bitmap, path);
        if (rotated != bitmap) {
            recycleBitmap(bitmap);
        }
        return scaleDown ? scaleBitmapDown(rotated, maxWidth, maxHeight) : rotated;
    }

    /**
     * Decodes the picture of a content or file URI within the size.
     */
    public static Bitmap loadUriScaled(Uri uri, int maxWidth, int maxHeight) {
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            in = CommonUtils2.getApplication().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            closeQuietly(in);
            options.inSampleSize = DeviceConfig.calculateInSampleSize(options, maxWidth, maxHeight);
            options.inJustDecodeBounds = false;
            in = CommonUtils2.getApplication().getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception | OutOfMemoryError e) {
            Log.w(TAG, "decode " + uri, e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    // ---- transforming ----

    /**
     * A new bitmap turned by the file's EXIF orientation, or the bitmap itself when none is set.
     */
    public static Bitmap rotateBitmapByExif(Bitmap bitmap, String path) {
        int degree = getExifDegree(path);
        return degree == 0 ? bitmap : rotate(bitmap, degree);
    }

    /**
     * Turns by a display rotation (Surface.ROTATION_90 = 1 ... ROTATION_270 = 3), i.e. by
     * rotation × 90 degrees clockwise.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        return rotate(bitmap, (rotation % 4) * 90);
    }

    private static Bitmap rotate(Bitmap bitmap, int degree) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            return bitmap;
        }
    }

    /**
     * Scales to exactly width by height (see DeviceConfig.scaleBitmap).
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return DeviceConfig.scaleBitmap(bitmap, width, height);
    }

    public static Bitmap scaleBitmapExact(Bitmap bitmap, int width, int height) {
        return DeviceConfig.scaleBitmap(bitmap, width, height);
    }

    /**
     * Like scaleBitmap, but null when memory runs out (the caller keeps its original).
     */
    public static Bitmap scaleBitmapSafely(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        try {
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Shrinks to fit within maxWidth by maxHeight keeping the proportions; a bitmap that fits
     * already is returned as it is.
     */
    public static Bitmap scaleBitmapDown(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null || maxWidth <= 0 || maxHeight <= 0) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float scale = Math.min(maxWidth / (float) w, maxHeight / (float) h);
        if (scale >= 1f) {
            return bitmap;
        }
        return scaleBitmapSafely(bitmap, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)));
    }

    /**
     * The centre square of the bitmap drawn as a circle on a transparent background.
     */
    public static Bitmap cropCircle(Bitmap source) {
        if (source == null) {
            return null;
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        try {
            Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawOval(new RectF(0, 0, size, size), paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            float left = (size - source.getWidth()) / 2f;
            float top = (size - source.getHeight()) / 2f;
            canvas.drawBitmap(source, left, top, paint);
            return output;
        } catch (OutOfMemoryError e) {
            return source;
        }
    }

    /**
     * A default avatar ready for the list: the bitmap itself.
     */
    public static Bitmap prepareBitmap(Bitmap bitmap) {
        return bitmap;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        return DeviceConfig.drawableToBitmap(drawable);
    }

    /**
     * The matrix that places a content of contentWidth by contentHeight in a view of viewWidth by
     * viewHeight the way the scale type would (CENTER_CROP, CENTER_INSIDE, FIT_*, CENTER).
     */
    public static Matrix computeImageMatrix(Matrix matrix, ImageView.ScaleType scaleType,
                                            int viewWidth, int viewHeight, int contentWidth, int contentHeight) {
        Matrix m = matrix == null ? new Matrix() : new Matrix(matrix);
        m.reset();
        if (viewWidth <= 0 || viewHeight <= 0 || contentWidth <= 0 || contentHeight <= 0) {
            return m;
        }
        float sx = viewWidth / (float) contentWidth;
        float sy = viewHeight / (float) contentHeight;
        float scale;
        switch (scaleType == null ? ImageView.ScaleType.FIT_CENTER : scaleType) {
            case CENTER_CROP:
                scale = Math.max(sx, sy);
                break;
            case CENTER:
                scale = 1f;
                break;
            case CENTER_INSIDE:
                scale = Math.min(1f, Math.min(sx, sy));
                break;
            case FIT_XY:
                m.setScale(sx, sy);
                return m;
            default:
                scale = Math.min(sx, sy);
                break;
        }
        m.setScale(scale, scale);
        float dx = (viewWidth - contentWidth * scale) / 2f;
        float dy = (viewHeight - contentHeight * scale) / 2f;
        if (scaleType == ImageView.ScaleType.FIT_START) {
            dx = 0;
            dy = 0;
        } else if (scaleType == ImageView.ScaleType.FIT_END) {
            dx *= 2;
            dy *= 2;
        }
        m.postTranslate(Math.round(dx), Math.round(dy));
        return m;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    // ---- compressing and saving ----

    /**
     * JPEG keeps no transparency, so only bitmaps without alpha are compressed as JPEG.
     */
    public static boolean canCompressJpeg(Bitmap bitmap) {
        return bitmap != null && !bitmap.hasAlpha();
    }

    /**
     * JPEG for opaque bitmaps, PNG for those with transparency.
     */
    public static boolean compressJpegOrPng(Bitmap bitmap, int quality, OutputStream out) {
        if (bitmap == null || out == null) {
            return false;
        }
        Bitmap.CompressFormat format = canCompressJpeg(bitmap) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        return bitmap.compress(format, quality, out);
    }

    public static boolean compressPng(Bitmap bitmap, int quality, OutputStream out) {
        return bitmap != null && out != null && bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
    }

    /**
     * The bitmap in the format at quality 90; with recycle the bitmap is recycled afterwards.
     */
    public static byte[] compressToBytes(Bitmap bitmap, boolean recycle, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format == null ? Bitmap.CompressFormat.JPEG : format, 90, out);
        if (recycle) {
            recycleBitmap(bitmap);
        }
        return out.toByteArray();
    }

    private static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || bitmap.isRecycled() || path == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            boolean ok = format == null ? compressJpegOrPng(bitmap, quality, out) : bitmap.compress(format, quality, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            Log.w(TAG, "save " + path, e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean saveJpeg(Bitmap bitmap, String path, int quality) {
        return save(bitmap, path, Bitmap.CompressFormat.JPEG, quality);
    }

    public static boolean savePng(Bitmap bitmap, String path, int quality) {
        return save(bitmap, path, Bitmap.CompressFormat.PNG, quality);
    }

    /**
     * Saved as JPEG, or PNG when the bitmap has transparency.
     */
    public static boolean saveCompressed(Bitmap bitmap, String path, int quality) {
        return save(bitmap, path, null, quality);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        return saveJpeg(bitmap, path, quality);
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
