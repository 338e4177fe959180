/*
 * Static helpers for Android bitmaps: picking decode sample sizes (powers of two or multiples of
 * eight), rotating, scaling, shrinking and center-cropping into new bitmaps, reading a media
 * file's thumbnail through reflection, testing whether an image is dark, encoding to bytes or to a
 * PNG under DCIM, and rendering a View. The transforming methods share one rule: the input is
 * recycled only when the recycle flag is true and a new bitmap was actually drawn, so a caller
 * that gets its own input back still holds a live bitmap. New bitmaps take the source config
 * through getConfigOrDefault. The class keeps no mutable state.
 */
package app.device;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;
import android.view.View;

import app.cache.CacheFileUtil;
import app.core.lib.util.DeviceConfig;
import app.util.ImageUtil;

import com.tencent.news.utilshelper.FileType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BitmapUtils2 {
    public static final String TAG = "BitmapUtils";
    /**
     * Default quality for compressToBytes; saveToDcim also passes it, but it writes PNG, for which
     * Android ignores the quality argument.
     */
    public static final int JPEG_QUALITY = 90;

    /**
     * Integer-divides each expected dimension by inSample and keeps the larger ratio, so inSample
     * must not be zero. Ratios up to 8 go to floorPowerOfTwo, and larger ones round down to a
     * multiple of 8: 4000x3000 with inSample 200 gives max(20, 15) = 20, returned as 16.
     */
    public static int calculateInSampleSize(int expectWidth, int expectHeight, int inSample) {
        int option = inSample;
        option = Math.max(expectWidth / option,
            expectHeight / option);

        if (option <= 1) {
            return 1;
        } else if (option <= 8) {
            return MathUtils2.floorPowerOfTwo(option);
        } else {
            return (option / 8) * 8;
        }
    }

    /**
     * Turns a scale factor into a divisor rounded down: a factor whose inverse floors to 20
     * returns 16, and any factor of 1 or more returns 1.
     */
    public static int getFloorSampleSize(float inSample) {
        int sample = (int) Math.floor(1 / inSample);
        if (sample <= 1) {
            return 1;
        } else if (sample <= 8) {
            return MathUtils2.floorPowerOfTwo(sample);
        } else {
            return (sample / 8) * 8;
        }
    }

    /**
     * Same mapping rounded up: the ceiled inverse, at least 1, goes to nextPowerOfTwo up to 8, and
     * above 8 rises to the next multiple of 8, so 20 becomes (20 + 7) / 8 * 8 = 24.
     */
    public static int getCeilSampleSize(float inSample) {
        int sample = (int) Math.ceil(1 / inSample);
        sample = Math.max(1, sample);
        if (sample <= 8) {
            return MathUtils2.nextPowerOfTwo(sample);
        } else {
            return ((sample + 7) / 8) * 8;
        }
    }

    /**
     * getConfig can report null, and the ARGB_8888 fallback keeps createBitmap callers from
     * receiving a null config.
     */
    public static Config getConfigOrDefault(Bitmap input) {
        Config config = input.getConfig();
        return config != null ? config : Config.ARGB_8888;
    }

    /**
     * Rotates through createBitmap with a matrix and filtering; the result is sized to the rotated
     * bounds, so 90 degrees on a 400x300 image yields 300x400. A zero angle returns source itself
     * without recycling it.
     */
    public static Bitmap rotate(Bitmap source, int degrees, boolean recycle) {
        if (degrees == 0) {
            return source;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        Matrix m = new Matrix();
        m.postRotate(degrees);
        Bitmap b2 = Bitmap.createBitmap(source, 0, 0, w, h, m, true);
        if (recycle) {
            source.recycle();
        }
        return b2;
    }

    public static Bitmap scale(Bitmap source, float scale, boolean recycle) {
        // Each side is multiplied by scale and rounded, so 1000x600 at 0.5 gives 500x300. If
        // rounding leaves both sides unchanged, the source is returned untouched and not recycled.
        int targetWidth = Math.round(source.getWidth() * scale);
        int targetHeight = Math.round(source.getHeight() * scale);
        if (targetWidth == source.getWidth()
                && targetHeight == source.getHeight()) {
            return source;
        }
        Bitmap target = Bitmap.createBitmap(targetWidth, targetHeight, getConfigOrDefault(source));
        Canvas canvas = new Canvas(target);
        // With the canvas scaled, drawing at the origin fills the target. FILTER_BITMAP_FLAG
        // smooths the resampling, and DITHER_FLAG dithers when the target has fewer colour bits.
        canvas.scale(scale, scale);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        canvas.drawBitmap(source, 0, 0, paint);
        if (recycle) {
            source.recycle();
        }
        return target;
    }

    public static Bitmap shrinkToFit(Bitmap bitmap, int widthAndHeight, boolean recycle) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The smaller side ratio makes both sides fit: 1200x800 into 600 gives min(0.5, 0.75) =
        // 0.5 and a 600x400 result. Images already within bounds come back as is.
        float scalePercent = Math.min((float) widthAndHeight / width, (float) widthAndHeight / height);
        if (scalePercent >= 1) {
            return bitmap;
        }
        return scale(bitmap, scalePercent, recycle);
    }

    /**
     * Reads the embedded picture of a media file, or a frame if there is none,
     * through MediaMetadataRetriever looked up by reflection.
     */
    public static Bitmap getMediaThumbnail(String filePath) {
        Bitmap result = null;
        Class<?> mmrClass = null;
        Object mmr = null;

        try {
            mmrClass = Class.forName("android.media.MediaMetadataRetriever");
            Method m;

            // The no-argument constructor runs before setDataSource. Any failure in this chain is
            // swallowed by the catches below, which leaves result null.
            mmr = mmrClass.newInstance();
            m = mmrClass.getMethod("setDataSource", new Class[]{String.class});
            m.invoke(mmr, filePath);

            // Embedded artwork is tried first. A null or undecodable array falls through to the
            // frame grab.
            m = mmrClass.getMethod("getEmbeddedPicture", new Class[]{});
            byte[] art = (byte[]) m.invoke(mmr);
            if (art != null) {
                result = BitmapFactory.decodeByteArray(art, 0, art.length);
            }

            if (result == null) {
                // The no-argument getFrameAtTime overload is used, so no time position is given.
                m = mmrClass.getMethod("getFrameAtTime", new Class[]{});
                result = (Bitmap) m.invoke(mmr);
            }
        } catch (IllegalArgumentException e) {
        } catch (RuntimeException e) {
        } catch (InstantiationException e) {
        } catch (InvocationTargetException e) {
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } finally {
            // release runs whenever an instance was created, even after a failure, and its own
            // errors are ignored. mmrClass is set whenever mmr is.
            if (mmr != null) {
                try {
                    Method m = mmrClass.getMethod("release", new Class[]{});
                    m.invoke(mmr);
                } catch (Exception ex) {
                }
            }
        }
        return result;
    }

    public static Bitmap loadValidBitmap(String path) {
        // A bitmap comes back only when the path passes isValidCachePath, maps to an existing
        // cache file, and loadScaledBitmap yields a live bitmap. Every other outcome returns null.
        if (CacheFileUtil.isValidCachePath(path)) {
            File file = CacheFileUtil.getCacheFile(path);
            if (file != null && file.exists()) {
                Bitmap bitmap = ImageUtil.loadScaledBitmap(file.getAbsolutePath());
                if (bitmap == null || bitmap.isRecycled()) {
                    return null;
                }
                return bitmap;
            }
        }
        return null;
    }

    /**
     * Samples a 3x3 grid of pixels and reports whether at least 90% of them are dark.
     */
    public static boolean isMostlyDark(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }

        float[] wPoints = new float[]{.25f, .5f, .75f};
        float[] hPoints = new float[]{.25f, .5f, .75f};
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Images 50 pixels or less on either side are never reported dark.
        if (width <= 50 || height <= 50) {
            return false;
        }

        int counter = 0;
        for (float wPoint : wPoints) {
            for (int j = 0, sizeJ = hPoints.length; j < sizeJ; j++) {
                // Samples at 25, 50 and 75 percent of each side, truncated, so a 200x100 image is
                // read at x 50, 100, 150 and y 25, 50, 75.
                int pixel = bitmap.getPixel((int) (width * wPoint), (int) (height * hPoints[j]));
                // Alpha is masked out, so a pixel counts as dark when every colour channel is at
                // most 16, whatever its transparency.
                int red = (pixel & 0x00FF0000) >> 16;
                int green = (pixel & 0x0000FF00) >> 8;
                int blue = (pixel & 0x000000FF);
                if (red <= 16 && green <= 16 && blue <= 16) {
                    counter++;
                }
            }
        }

        // Nine samples times 0.9 is 8.1, so the integer counter must reach 9: every sampled pixel
        // has to be dark.
        return counter >= ((wPoints.length * hPoints.length) * .9);
    }

    public static FileType getFileType(String filePath) {
        if (filePath == null) {
            return null;
        }
        FileType type = null;
        // Takes the text from the last dot onward and matches it exactly and case-sensitively.
        // "a/b.png" gives PNG, while ".jpeg", ".JPG", a path with no dot, or null all give null.
        int point = filePath.lastIndexOf('.');
        if (point != -1) {
            String fileName = filePath.substring(point);
            if (fileName != null) {
                if (".jpg".equals(fileName)) {
                    type = FileType.JPEG;
                } else if (".bmp".equals(fileName)) {
                    type = FileType.BMP;
                } else if (".png".equals(fileName)) {
                    type = FileType.PNG;
                }
            }
        }
        return type;
    }

    public static Bitmap createSolidBitmap(@androidx.annotation.ColorInt int colorId, int width, int height) {
        //创建一个colorId颜色的图片
        final Bitmap tempBitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        // Every pixel, alpha included, is set to the given ARGB colour.
        tempBitmap.eraseColor(colorId);
        return tempBitmap;
    }

    public static Bitmap createSolidBitmapFromString(String colorValue) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse. The bitmap
        // is screen width by display height.
        return BitmapUtils2.createSolidBitmap(Color.parseColor(colorValue),
            DeviceConfig.getScreenWidth(), DeviceConfig.getDisplayHeight());
    }

    public static Bitmap resizeToSquare(Bitmap bitmap, int targetSize, boolean recycle) {
        return resizeCenterCrop(bitmap, targetSize, targetSize, recycle);
    }

    public static Bitmap resizeCenterCrop(Bitmap bitmap, int desWidth, int desHeight, boolean recycle) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A same-size input is returned unchanged and not recycled; any other size always produces
        // a new desWidth x desHeight bitmap.
        if (width == desWidth && height == desHeight) {
            return bitmap;
        }

        // resize to an intermediate image which has ==width or ==height
        float scale = Math.max((float) desWidth / width, (float) desHeight / height);
        Config config = getConfigOrDefault(bitmap);
        Bitmap target = Bitmap.createBitmap(desWidth, desHeight, config);

        // Negative deltas center the overflow: 400x200 into 100x100 scales by 0.5 to 200x100, so
        // deltaX is -100, the image shifts left 50, and 50 pixels are cut on each side.
        int deltaX = desWidth - Math.round(bitmap.getWidth() * scale);
        int deltaY = desHeight - Math.round(bitmap.getHeight() * scale);
        float offsetX = deltaX / 2f;
        float offsetY = deltaY / 2f;
        Canvas canvas = new Canvas(target);
        // Translating before scaling keeps the offsets in target pixels rather than source pixels.
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        if (recycle) {
            bitmap.recycle();
        }

        return target;
    }

    public static Bitmap cropSquareRotated(Bitmap source, int maxWidthAndHeight, boolean recycle, int rotated) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Dividing by the shorter source edge makes the image cover the square, as in
        // resizeCenterCrop, but a new bitmap is always made. For example, 300x200 into 100 scales
        // by 0.5 to 150x100 and shifts left 25.
        float scale = maxWidthAndHeight
                / (float) Math.min(width, height);
        Config config = getConfigOrDefault(source);
        Bitmap target = Bitmap.createBitmap(maxWidthAndHeight,
                maxWidthAndHeight, config);

        int width2 = Math.round(source.getWidth() * scale);
        int height2 = Math.round(source.getHeight() * scale);

        int deltaX = maxWidthAndHeight - width2;
        int deltaY = maxWidthAndHeight - height2;
        float offsetX = deltaX / 2f;
        float offsetY = deltaY / 2f;
        Canvas canvas = new Canvas(target);
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        float maxWH = maxWidthAndHeight / 2f;
        // Applied after translate and scale, so the pivot is the source centre in source
        // coordinates. That centre maps to the middle of the square (e.g. (150,100) to (50,50)),
        // and whatever rotates outside the square is cut.
        canvas.rotate(rotated, width / 2f, height / 2f);

        canvas.drawBitmap(source, 0, 0, paint);
        if (recycle) {
            source.recycle();
        }
        return target;
    }

    public static byte[] compressToBytes(Bitmap bitmap) {
        return compressToBytesWithQuality(bitmap, JPEG_QUALITY);
    }

    public static byte[] compressToBytesWithQuality(Bitmap bitmap, int quality) {
        // The stream starts at 64 KiB and grows as needed. Format and quality handling are left to
        // compressJpegOrPng.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(65536);
        ImageUtil.compressJpegOrPng(bitmap, quality, baos);
        return baos.toByteArray();
    }

    public static Bitmap captureView(View view) {
        // Returns null for a null view or a zero-size view, since createBitmap rejects zero
        // dimensions, and for an OutOfMemoryError while allocating or drawing.
        if (view == null) {
            return null;
        }
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        try {
            // RGB_565 uses half the memory of ARGB_8888 but has no alpha, so pixels the view
            // leaves undrawn stay black.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveToDcim(Bitmap bitmap, String fileName) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // The file goes directly into the public DCIM directory under fileName, replacing any
        // existing file of that name.
        File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File picDir = new File(dcimDir.toString(), fileName);
        if (picDir.exists()) {
            picDir.delete();
        }
        // 将数据写入SD卡
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(picDir);
            // Written as PNG whatever the extension of fileName. Open and write errors are only
            // printed, and the stream is closed in finally either way.
            bitmap.compress(Bitmap.CompressFormat.PNG, JPEG_QUALITY, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
