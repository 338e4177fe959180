/*
 * Decodes Android bitmaps from byte arrays, files, resources and streams, all along one path.
 * createOptions always requests a bounds-only pass, setSampleSizeFor turns the measured size into
 * inSampleSize, low-memory devices are forced to sample at least 2, and the real decode then feeds
 * processBitmap. processBitmap scales wide images down and rounds corners, both under the shared
 * LOCK. decodeFile also borrows a temp buffer from ObjectPool, may reuse a pooled bitmap, and
 * deletes a file whose header is not a recognised image once decoding fails.
 */
package com.tencent.news.job.image.decode;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;

import com.tencent.news.model.pojo.ImageType;

import app.common.utils.CommonUtils2;
import app.image.manager.ImageManager;
import image.cache.BitmapPool2;
import image.cache.ObjectPool;
import app.image.manager.ImageManager.ImageFilter;
import app.image.manager.decode.DecodeOption;
import app.image.util.ImageUtils2;
import app.util.AppLog;
import app.download.config.FileUtils2;
import app.util.ImageUtil;
import app.util.MobileUtil;
import app.util.SdkVersion;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;

public class ImageDecoder {
    public static final String TAG = "ImageDecoder";
    /**
     * Read-ahead buffer size used when decodeStream has to wrap a stream that cannot mark, so the
     * bounds pass can be rewound.
     */
    public static final int BUFFER_SIZE = 128 * 1024;

    /**
     * Shared monitor for scaleDown and postProcess, so only one thread at a time builds scaled or
     * rounded copies.
     */
    public static final Object LOCK = new Object();

    /**
     * Formats reported by detectContentType from a file's leading bytes; nativeInt runs 0 to 5 in
     * declaration order.
     */
    public static enum ImageContentType {
        ImageContentTypeUnknown(0), ImageContentTypeJPG(1), ImageContentTypePNG(2), ImageContentTypeGIF(3),
        ImageContentTypeTIFF(4), ImageContentTypeWEBP(5);

        public final int nativeInt;

        private ImageContentType(int ni){
            nativeInt = ni;
        }
    }

    /** 如果小于64M，说明是非常低端设备 */
    public static boolean LOW_MEMORY =
            ((ActivityManager)CommonUtils2.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() < 64;

    /**
     * True only below API 11 with a memory class under 64 MB; every decode path then raises
     * inSampleSize to at least 2, halving each dimension.
     */
    public static boolean LOW_MEMORY_DOWNSAMPLE = !SdkVersion.isAtLeastApi11() && LOW_MEMORY;

    /**
     * On high-memory devices createOptions decodes to ARGB_8888 and scaleDown returns its input
     * unchanged.
     */
    public static boolean NO_POST_PROCESS = MobileUtil.isHighMemory();
    public static boolean IS_JELLY_BEAN = Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN;

    /**
     * Any Throwable, including one from null data, is swallowed and yields null.
     */
    public static Bitmap decodeBytes(DecodeOption option, byte[] data) {
        try {
            final BitmapFactory.Options decodeOptions = createOptions(option);

            // createOptions sets inJustDecodeBounds, so this first decode only fills
            // outWidth/outHeight; setSampleSizeFor then clears the flag so the next decode returns
            // pixels.
            if (isBoundsOnly(decodeOptions)) {
                BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
                setSampleSizeFor(option, decodeOptions);
            }

            // Math.max keeps a larger sample size already computed from the bounds, e.g. 4 stays 4
            // and 1 becomes 2.
            if (LOW_MEMORY_DOWNSAMPLE && null != decodeOptions)
                decodeOptions.inSampleSize = Math.max(decodeOptions.inSampleSize, 2);

            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
            bitmap = processBitmap(option, bitmap, null, false);
            return bitmap;
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Only width is checked, so a tall narrow image passes through. With a limit of 1000, a
     * 2000x3000 bitmap gets scale 0.5 on both axes and becomes 1000x1500, keeping its aspect
     * ratio. On failure the original is returned; processBitmap recycles the original only when a
     * different object comes back.
     */
    public static Bitmap scaleDown(DecodeOption option, Bitmap bitmap) {
        // 若当前高端机，或者option明确指示不需要缩放，则不scaleDown
        if (NO_POST_PROCESS || (null != option && !option.scaleEnabled)) {
            return bitmap;
        }

        int maxSize = DecodeOption.MAX_SIZE;
        if (null == bitmap || maxSize <= 0) {
            return bitmap;
        }

        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width > maxSize) {

                synchronized (LOCK) {
                    final Matrix matrix = new Matrix();
                    float scale = (float) maxSize / (float) width;
                    matrix.postScale(scale, scale);
                    return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                }
            }
        } catch (Throwable e) {
        }
        return bitmap;
    }

    /**
     * Returns the input when there is no option, no bitmap or nothing to do; the only step shown
     * is the round-corner one, done through applyRotation.
     */
    public static Bitmap postProcess(DecodeOption option, Bitmap bitmap) {
        if (null == option || null == bitmap || !option.needsPostProcess())
            return bitmap;

        synchronized (LOCK) {
            if (option.needsRoundCorner()) {
                AppLog.debug(TAG, "postProcess needsRunodCorner") ;
                bitmap = ImageDecoder.applyRotation(option, bitmap);
            }
        }

        return bitmap;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Bitmap decodeFile(DecodeOption option, String filename, String key, ImageType imageType, boolean save) {
        BitmapFactory.Options decodeOptions = null;
        try {
            decodeOptions = createOptions(option);
            // The borrowed buffer goes back to the pool in the finally block, on success and on
            // failure alike.
            decodeOptions.inTempStorage = ObjectPool.getInstance().acquireByteArray();

            if(isBoundsOnly(decodeOptions)) {
                BitmapFactory.decodeFile(filename, decodeOptions);
                setSampleSizeFor(option, decodeOptions);
            }

            if (LOW_MEMORY_DOWNSAMPLE && null != decodeOptions)
                decodeOptions.inSampleSize = Math.max(decodeOptions.inSampleSize, 2);

            // Poolable types with a poolable MIME type try to decode into a cached bitmap; others
            // have their key marked as recycled. Both branches force ARGB_8888, overriding the
            // config chosen in createOptions.
            if (BitmapPool2.canPoolImageType(imageType)) {
                if (BitmapPool2.isPoolableMimeType(decodeOptions)) {
                    reuseBitmap(decodeOptions, imageType);
                } else {
                    BitmapPool2.markRecycled(key);
                }
                decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                AppLog.error("poolon", "decode options.inBitmap=" + decodeOptions.inBitmap);
            }

            Bitmap bitmap = BitmapFactory.decodeFile(filename, decodeOptions);

            //board size when decode still fail, delete image
            if (null == bitmap && detectContentType(filename) == ImageContentType.ImageContentTypeUnknown) {
                FileUtils2.delete(new File(filename), true);
            }

            // The decoder may allocate a fresh bitmap instead of writing into inBitmap; that case
            // is only logged.
            if (SdkVersion.isAtLeastApi11() && bitmap != null && decodeOptions.inBitmap != null && bitmap != decodeOptions.inBitmap) {
                AppLog.error("poolon", "reuse but fail. inBitmap w:" + decodeOptions.inBitmap.getWidth()
                        + " h:" + decodeOptions.inBitmap.getHeight() + " result w:" + bitmap.getWidth() + " h:" + bitmap.getHeight());
            }

            // filename and save matter only if scaleDown produced a smaller copy, which is then
            // written back over the file at quality 85.
            return processBitmap(option, bitmap, filename, save);
        } catch (Throwable e) {
            // Exceptions go through the same header check, so a readable image that failed for
            // another reason is kept.
            if (detectContentType(filename) == ImageContentType.ImageContentTypeUnknown) {
                FileUtils2.delete(new File(filename), true);
            }
        } finally {
            if (null != decodeOptions) {
                ObjectPool.getInstance().releaseByteArray(decodeOptions.inTempStorage);
            }
        }
        return null;
    }

    public static Bitmap decodeResource(DecodeOption option, int resId) {
        try {
            final Resources res = CommonUtils2.getApplication().getResources();
            final BitmapFactory.Options decodeOptions = createOptions(option);

            if (isBoundsOnly(decodeOptions)) {
                BitmapFactory.decodeResource(res, resId, decodeOptions);
                setSampleSizeFor(option, decodeOptions);
            }

            if (LOW_MEMORY_DOWNSAMPLE && null != decodeOptions)
                decodeOptions.inSampleSize = Math.max(decodeOptions.inSampleSize, 2);

            Bitmap bitmap = BitmapFactory.decodeResource(res, resId, decodeOptions);

            return processBitmap(option, bitmap, null, false);
        } catch (Throwable e) {
        }

        return null;
    }

    /**
     * The bounds pass reads from the stream, so mark and reset rewind it; marking with
     * Integer.MAX_VALUE keeps the mark valid however many bytes are read. After wrapping, both
     * decodes read through the wrapper. The stream is not closed here.
     */
    public static Bitmap decodeStream(DecodeOption option, InputStream strem) {
        try {
            final BitmapFactory.Options decodeOptions = createOptions(option);

            if (isBoundsOnly(decodeOptions)) {
                if (!strem.markSupported()) {
                    strem = new BufferedInputStream(strem, BUFFER_SIZE);
                }
                strem.mark(Integer.MAX_VALUE);
                BitmapFactory.decodeStream(strem, null, decodeOptions);
                strem.reset();
                setSampleSizeFor(option, decodeOptions);
            }

            if (LOW_MEMORY_DOWNSAMPLE && null != decodeOptions)
                decodeOptions.inSampleSize = Math.max(decodeOptions.inSampleSize, 2);

            Bitmap bitmap = BitmapFactory.decodeStream(strem, null, decodeOptions);

            return processBitmap(option, bitmap, null, false);
        } catch (Throwable e) {
        }

        return null;
    }

    /**
     * When scaleDown returns a new bitmap, the original is recycled at once so the two do not both
     * stay in memory; the round-corner step always runs on the result.
     */
    public static Bitmap processBitmap(DecodeOption option, Bitmap bitmap, String filename, boolean save) {
        if (null == bitmap) {
            return null;
        }

        Bitmap newBitmap = scaleDown(option, bitmap);

        if (bitmap != newBitmap) {
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            if (save) {
                ImageUtil.saveCompressed(newBitmap, filename, 85);
            }
        }

        newBitmap = postProcess(option, newBitmap);

        return newBitmap;
    }

    /**
     * Config is chosen in order: ARGB_8888 on high-memory devices or when asked, otherwise
     * RGB_565, and then any non-null option.config overrides both. inJustDecodeBounds is always
     * set, so each caller must run a bounds pass and then setSampleSizeFor before decoding pixels.
     */
    public static BitmapFactory.Options createOptions(DecodeOption option) {
        BitmapFactory.Options decodeOptions = ImageUtils2.enableNativeAlloc(new BitmapFactory.Options());

        if (null != decodeOptions) {

            // 针对高端机，解码到888，decode后不需要再scale的了。其他都decode到565
            if (NO_POST_PROCESS || (null != option && Bitmap.Config.ARGB_8888 == option.config)) {
                decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            } else {
                decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            }

            decodeOptions.inDither = false;

            decodeOptions.inPurgeable = true;
            decodeOptions.inInputShareable = true;
            final boolean hasConfig = (null != option && null != option.config);

            decodeOptions.inJustDecodeBounds = true;

            if (hasConfig) {
                decodeOptions.inPreferredConfig = option.config;
            }
        }
        return decodeOptions;
    }

    /**
     * inMutable is set because a bitmap can only be decoded into another one when the result is
     * mutable; below API 11 nothing is changed.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void reuseBitmap(BitmapFactory.Options options, ImageType imageType) {
        if (SdkVersion.isAtLeastApi11()) {
            options.inMutable = true;
            Bitmap reuseBitmap = ImageManager.getInstance().getCacheManager().findReusable(options, imageType);
            if (reuseBitmap != null) {
                AppLog.verbose("gc find reuse bitmap");
                options.inBitmap = reuseBitmap;
            }
        }
    }

    public static boolean isBoundsOnly(BitmapFactory.Options options) {
        return null != options && options.inJustDecodeBounds;
    }

    /**
     * Width limit is the smaller of MAX_SIZE and a positive option.maxWidth; height is unbounded
     * unless option.maxHeight is positive. Zero or negative option limits are ignored.
     */
    public static void setSampleSizeFor(DecodeOption option, BitmapFactory.Options decodeOptions) {

        int maxWidth = DecodeOption.MAX_SIZE;
        int maxHeight = Integer.MAX_VALUE;

        if (null != option) {
            if (option.maxWidth > 0) {
                maxWidth = Math.min(maxWidth, option.maxWidth);
            }
            if (option.maxHeight > 0) {
                maxHeight = Math.min(Integer.MAX_VALUE, option.maxHeight);
            }
        }

        applySampleSize(maxWidth, maxHeight, decodeOptions.outWidth, decodeOptions.outHeight, decodeOptions);
    }

    public static void setSampleSize(int targetWidth, int targetHeight, BitmapFactory.Options options){
        applySampleSize(targetWidth, targetHeight, options.outWidth, options.outHeight, options);
    }

    /**
     * Ratios are rounded to nearest, not to a power of two. For 4000x3000 against 1000 wide and
     * unbounded height, widthRatio 4 beats heightRatio 0, giving 4. A 1400-wide image against 1000
     * rounds 1.4 down to 1, so it is not sampled at all. The bounds flag is always cleared.
     */
    public static void applySampleSize(int targetWidth, int targetHeight, int outWidth, int outHeight, BitmapFactory.Options options){
        int sampleSize = 1;
        if (outHeight > targetHeight || outWidth > targetWidth) {
            final int heightRatio = Math.round((float) outHeight / (float) targetHeight);
            final int widthRatio = Math.round((float) outWidth / (float) targetWidth);
            sampleSize = (heightRatio > widthRatio) ? heightRatio : widthRatio;
        }

        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
    }

    /**
     * Returns the largest power of two not above the smaller of the two ratios. For 4000x3000 to
     * 1000x1000 the ratios are 4 and 3; r doubles from 1 to 2, then 4 exceeds 3, giving 2. Any
     * ratio under 2 gives 1.
     */
    public static int powerOfTwoSampleSize(int width, int height, int targetWidth, int targetHeight) {
        double ratio = Math.min(
                (double) width / (double) targetWidth, (double) height / (double) targetHeight);

        float r = 1;
        while (true) {
            float r2 = 2 * r;
            if (!(r2 <= ratio)) {
                break;
            }
            r = r2;
        }

        return (int) r;
    }


    /**
     * option must be non-null; postProcess checks this before calling.
     */
    public static Bitmap applyRotation(DecodeOption option, Bitmap bitmap) {
        // A roundRadius of -1 rounds to a circle. Any other value is passed through as the
        // radius.
        if(option.roundRadius == -1){
            return ImageUtils2.roundCornersSafe(bitmap);
        } else {
            return ImageUtils2.roundCorners(bitmap, option.roundRadius);
        }
    }

    /**
     * Each filter's output feeds the next, and the loop stops at the first null. Because of the
     * checks below, a filter that returns a new bitmap must have recycled its input. An empty list
     * returns the input unchanged.
     */
    public static Bitmap applyFilters(List<ImageFilter> filters, Bitmap bitmap) {

        for (int i = 0, size = filters.size(); i < size; i++) {
            ImageFilter filter = filters.get(i);
            Bitmap result = null;
            if (null != bitmap) {
                result = filter.process(bitmap);
            }
            if (null != result) {
                //需要校验，如果新旧对象相同，但都回收了，返回null
                if(bitmap == result && null != bitmap && bitmap.isRecycled())
                    return null;

                //如果新旧对象不同，但旧对象又没回收，返回null
                if(bitmap != result && null != bitmap && !bitmap.isRecycled())
                    return null;
            }
            bitmap = result;

            if (null == bitmap) {
                break;
            }
        }
        return bitmap;
    }

    /**
     * Classifies by the first byte alone, except WEBP, which also needs the RIFF container tags.
     * An unreadable or empty file reports Unknown.
     */
    public static ImageContentType detectContentType(String path) {

        if (null == path) {
            return ImageContentType.ImageContentTypeUnknown;
        }

        byte[] data = FileUtils2.readHeadBytes(new File(path), 12);

        if(data == null || data.length<1) {
            AppLog.error("invalid data length:"+data);
            return ImageContentType.ImageContentTypeUnknown;
        }
        int c = data[0] & 0xFF;

        switch (c) {
            case 0xFF:
                return ImageContentType.ImageContentTypeJPG;
            case 0x89:
                return ImageContentType.ImageContentTypePNG;
            case 0x47:
                return ImageContentType.ImageContentTypeGIF;
            // 0x49 falls through to the 0x4D case, so both TIFF byte-order marks map to TIFF.
            case 0x49:

            case 0x4D:
                return ImageContentType.ImageContentTypeTIFF;
            case 0x52:
                // R as RIFF for WEBP
                if (data.length < 12) {
                    return ImageContentType.ImageContentTypeUnknown;
                }

                String header = "";
                try {
                    header = new String(data, 0, 12, "US-ASCII");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the ASCII conversion failed, header stays empty, the test fails and Unknown
                // is returned.
                if (header.startsWith("RIFF") && header.endsWith("WEBP")) {
                    return ImageContentType.ImageContentTypeWEBP;
                }
                return ImageContentType.ImageContentTypeUnknown;
        }
        return ImageContentType.ImageContentTypeUnknown;
    }
}
