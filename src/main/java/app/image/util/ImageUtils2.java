/*
 * Static image helpers for an Android app: decoding cached files or byte arrays into bitmaps,
 * clipping bitmaps to rounded or circular shapes, sizing memory caches, and saving downloaded or
 * Base64 images to the public Pictures folder. Decoding chooses ARGB_8888 for splash images and
 * RGB_565 for every other type, and cache paths are picked per image type. The save paths go
 * through a permission check first, do file I/O on the network thread pool, then send a
 * media-scanner broadcast and show the confirmation on the main thread. The view helpers shape an
 * AsyncImageView from its placeholder and then from the loaded image's size.
 */
package app.image.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ViewGroup.LayoutParams;
import android.widget.Toast;

import com.tencent.R;
import com.tencent.fresco.imageformat.ImageFormat;
import com.tencent.fresco.imageformat.ImageFormatChecker;
import com.tencent.fresco.imagepipeline.image.ImageInfo;
import com.tencent.fresco.imagepipeline.request.ImageRequest;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import app.flags.PriorityLevels;
import app.common.utils.CommonUtils2;
import app.common.log.Log2;
import app.image.manager.ImageLoadListener;
import app.image.manager.ImageManager;
import app.image.manager.ImageManager.ImageContainer;
import image.cache.DefaultBitmaps;
import app.permission.CallbackManager;
import app.permission.PermissionPrompts;
import app.permission.PermissionRequests;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.util.AppLog;
import app.core.lib.util.DeviceConfig;
import app.util.FileUtil;
import app.util.SdkVersion;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.TraceUtil;
import tips.toast.TipsToast2;
import app.cache.CacheFileUtil;
import app.cache.gif.decoder.GifDecoder;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

public class ImageUtils2 {

    /**
     * Number of leading bytes isWebpStream reads to see both the RIFF and WEBP markers.
     */
    public static final int        HEADER_SIZE = 12;
    public static final String     RIFF_MARKER = "RIFF";
    public static final String     WEBP_MARKER = "WEBP";
    public static final int        MIN_DECODE_SIZE = 40;

    /**
     * Passes its arguments straight to updateEmptyViewSize, so the same rule applies: nothing
     * changes unless both sizes are positive.
     */
    public static void setEmptyViewSize(AsyncImageView v, int w, int h, String url) {
        updateEmptyViewSize(v, w, h, url);
    }

    /**
     * 根据图片类型获得cache存放路径
     *
     * @param type
     *            类型
     * @param url
     *            图片地址
     * @return cache存放路径
     */
    public static String getCachePathForType(ImageType type, String url) {

        // A null type gives an empty string rather than a path, so callers must check for it
        // before building a File.
        String ret = "";
        if (type == null) {
            return ret;
        }

        // Extended and splash images each have their own cache location; every other type, small
        // or large, shares the general cache path.
        switch (type) {
            case EXTENDED_IMAGE:
                ret = CacheFileUtil.getExtendedPath(url);
                break;
            case SPLASH_IMAGE:
                ret = CacheFileUtil.getSplashPath(url);
                break;
            default:
                ret = CacheFileUtil.getCachePath(url);
                break;
        }

        return ret;
    }

    /**
     * Reads in the bytes from an {@link InputStream}.
     *
     * @param inputStream
     *            the inputStream to read from
     * @return the byte[] of the memory backing this buffer.
     * @throws IOException
     *             if the InputStream cannot be read.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        // The stream is read until it ends but is not closed here; the caller still owns it and
        // can use closeQuietly. An empty stream yields a zero-length array.
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        final byte[] buffer = new byte[0x1000]; // 4K
        int read = 0;
        while ((read = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, read);
        }
        return bos.toByteArray();
    }

    /**
     * Closes an {@link InputStream} swallowing any resulting {@link IOException}s.
     *
     * @param inputStream
     *            the stream to close.
     */
    public static void closeQuietly(final InputStream inputStream) {
        if (inputStream == null) {
            return;
        }
        try {
            inputStream.close();
        } catch (IOException e) {
            // swallow the exception as closeQuietly indicates
        }
    }

    /**
     * Returns null for a null or already recycled source, or when drawing fails or memory runs
     * out; otherwise a new ARGB_8888 bitmap the same size as the source.
     */
    public static Bitmap roundCorners(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap outBitmap = null;
        try {
            outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(outBitmap);
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(rect);

            paint.setAntiAlias(true);
            // Clears the canvas to fully transparent so the corners outside the rounded rectangle
            // end up with zero alpha.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xff424242);

            // This opaque rounded rectangle is only a mask; with SRC_IN the final pixels take the
            // source's colour wherever the mask has alpha, so the grey colour never shows.
            canvas.drawRoundRect(rectF, radius, radius, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // Checked after the mask is drawn; the new bitmap is dropped and null returned,
            // because drawing a recycled bitmap would throw.
            if(bitmap.isRecycled()) {
            	return null;
            }
            canvas.drawBitmap(bitmap, rect, rect, paint);
            return outBitmap;
        } catch (Exception e) {
            AppLog.error("SAMPLE_APP", e.toString());
        } catch (OutOfMemoryError ex) {
            AppLog.error("SAMPLE_APP", ex.toString());
        }
        return null;
    }

    /**
     * 从disk中读小图
     */
    public static Bitmap loadSmallBitmap(String url) {
        // Reads from the extended-image cache path, not the general cache, and decodes as
        // SMALL_IMAGE, which means RGB_565 with no alpha channel.
        if (!TextUtils.isEmpty(url)) {
            String path = CacheFileUtil.getExtendedPath(url);
            if (FileUtil.exists(path)) {
                return decodeBitmapByType(ImageType.SMALL_IMAGE, path);
            }
        }

        return null;
    }

    /**
     * 根据url判断cache路径下的文件是否存在
     *
     * @param url
     *            图片地址
     * @return 文件是否存在
     */
    public static boolean fileExists(String url) {
        // Checks only the general cache path, so images stored under the extended or splash paths
        // are not found by this check.
        return !TextUtils.isEmpty(url) && new File(CacheFileUtil.getCachePath(url)).exists();
    }

    /**
     * Save the jpeg file to sdcard.
     */
    private void saveDebugJpeg(Bitmap bitmap) {
        try {
            String filename = Environment.getExternalStorageDirectory().getPath() + "/decodeImage.jpg";
            OutputStream outputStream = new FileOutputStream(filename);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从disk中读小图,如果读取不到返回UI上的默认图
     */
    public static Bitmap loadBitmapOrResource(String url, @DrawableRes int resourceId) {

        // Same lookup as loadSmallBitmap, but when the url is empty or the file is missing it
        // decodes the given drawable resource instead of returning null.
        if (!TextUtils.isEmpty(url)) {
            String path = CacheFileUtil.getExtendedPath(url);
            if (FileUtil.exists(path)) {
                return decodeBitmapByType(ImageType.SMALL_IMAGE, path);
            }
        }

        return BitmapFactory.decodeResource(CommonUtils2.getApplication().getResources(), resourceId);
    }

    /**
     * 检查流的前 12 个字节是否为 webp 文件头：
     * 0-3 字节为 "RIFF"，8-11 字节为 "WEBP"
     */
    public static boolean isWebpStream(InputStream is) throws IOException {
        byte[] header = new byte[HEADER_SIZE];

        // A single read call may return fewer than 12 bytes even when the stream is longer; that
        // case counts as not WebP. The read also consumes the header, so the caller must reset or
        // reopen the stream before decoding.
        if (is.read(header, 0, header.length) == HEADER_SIZE) {
            return RIFF_MARKER.equals(new String(header, 0, 4, "US-ASCII"))
                    && WEBP_MARKER.equals(new String(header, 8, 4, "US-ASCII"));
        }

        return false;
    }

    /**
     * Byte size of the bitmap's pixel memory. For example, a 100x50 ARGB_8888 bitmap has 400 bytes
     * per row, giving 20000 bytes on either branch.
     */
    public static int getBitmapSize(Bitmap bitmap) {

        // getByteCount exists only from API 12, so it is reached through ByteCountHelper; older
        // versions compute row bytes times height.
        @SuppressLint("NewApi")
        int result = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 ? ByteCountHelper.getByteCount(bitmap)
                : bitmap.getRowBytes() * bitmap.getHeight();

        if (result < 0) {
            throw new IllegalStateException("Negative size: " + bitmap);
        }

        return result;
    }

    /**
     * Crops to a circle whose diameter is the shorter side. For a 200x120 source the output is
     * 120x120 with centre (60,60) and radius 60; the source is drawn at the origin, so only its
     * leftmost 120 columns show.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {

        if (bitmap == null) {
            return null;
        }
        try {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int squareWidth;
            if (width >= height) {
                squareWidth = height;
            } else {
                squareWidth = width;
            }
            Bitmap outBitmap = Bitmap.createBitmap(squareWidth, squareWidth, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(outBitmap);
            // Integer division here: an odd side of 121 gives centre and radius 60.
            canvas.drawCircle(squareWidth / 2, squareWidth / 2, squareWidth / 2, paint);
            // SRC_IN keeps source pixels only where the circle was drawn, leaving the rest
            // transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            if(bitmap.isRecycled()) {
                return null;
            }
            canvas.drawBitmap(bitmap,0,0,paint);
            return outBitmap;

        } catch (Exception e) {
        } catch (OutOfMemoryError ex) {
            AppLog.error("SAMPLE_APP", ex.toString());
        }
        return null;
    }


    /**
     * Returns one seventh of the app's heap limit in bytes. With a memory class of 64 MB,
     * 1024*1024*64/7 = 9586980 bytes.
     */
    public static int getMemoryCacheSize(Context context) {
        ActivityManager am = getService(context, Context.ACTIVITY_SERVICE);

        // The larger heap class is used only when the manifest asks for a large heap and the
        // device is API 11 or newer, where getLargeMemoryClass exists.
        boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        int memoryClass = am.getMemoryClass();
        if (largeHeap && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            memoryClass = LargeMemoryHelper.getLargeMemoryClass(am);
        }
        return 1024 * 1024 * memoryClass / 7;
    }

    /**
     * Unchecked cast: the caller's expected type must match the service the name refers to, or a
     * ClassCastException appears where the result is used.
     */
    public static <T> T getService(Context context, String name) {
        return (T) context.getSystemService(name);
    }

    /**
     * On versions before API 11 it sets the inNativeAlloc field on the options by reflection and
     * ignores any failure. On newer versions it does nothing. It returns the same options object
     * in both cases.
     */
    public static BitmapFactory.Options enableNativeAlloc(BitmapFactory.Options options) {
        if (!SdkVersion.isAtLeastApi11()) {
            try {
                Field field = BitmapFactory.Options.class.getField("inNativeAlloc");
                field.setBoolean(options, true);
            } catch (Exception e) {
            }
        }
        return options;
    }

    public static void saveImageToLocal(final Context context, final String imageUrl) {

        // Once permission is granted, the callback calls this method again with the same context
        // and url, so the load below runs only on that second pass.
        CallbackManager.PermissionCallback callback = new CallbackManager.PermissionCallback() {

            @Override
            public void onPermissionGrant(int requestCode) {
                saveImageToLocal(context, imageUrl);
            }
        };

        // When request returns false the permission is not yet granted; the method stops and waits
        // for the callback above.
        if (!PermissionRequests.request(context, PermissionPrompts.DOWNLOAD_PIC_PROMPT, callback)) {
            return;
        }

        ImageManager.getInstance().loadImage(imageUrl, ImageRequest.ImageType.DEFAULT, null, new ImageLoadListener() {
            @Override
            public void onError(ImageContainer container) {
                TipsToast2.getInstance().showLegacyTipsAlt("下载失败");
            }

            @Override
            public void onResponse(final ImageContainer container) {
                // Nothing is saved without a file path, and no error toast is shown in that case.
                if(container==null || container.getFilePath()==null){
                    return;
                }

                // Format detection, copying and JPEG encoding touch the disk, so they run on the
                // network pool instead of the listener's thread.
                TaskDispatcher.runOnNetworkPool(new NamedTask("ImageUtils#saveImageToLocal") {
                    @Override
                    public void run() {

                        // An animated GIF is copied byte for byte so its frames survive;
                        // re-encoding the bitmap would keep only one frame.
                        boolean isGif = ImageUtils2.isGifFile(container.getFilePath(), ImageFormat.GIF);
                        String fileName = ImageUtils2.buildSavePath(imageUrl, isGif);
                        if (isGif) {
                            FileUtil.copyFile(container.getFilePath(), fileName);
                        } else if (container.getBitmap() != null) {
                            // A decoded non-GIF bitmap is written as a JPEG at quality 85. When no
                            // bitmap is available, the cached file is copied as it is.
                            TraceUtil.saveJpeg(container.getBitmap(), fileName, 85);
                        } else {
                            FileUtil.copyFile(container.getFilePath(), fileName);
                        }

                        // The media scanner broadcast lets the saved file show up in gallery apps
                        // without waiting for a full rescan.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(new File(fileName));
                        intent.setData(uri);
                        context.sendBroadcast(intent);

                        // Toasts have to be shown on the main thread, while this code is running
                        // on a worker.
                        CommonUtils2.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "已保存到手机", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                });
            }

            @Override
            public void onReceiving(ImageContainer container, int total, int current) {

            }
        }, false, "", false, PriorityLevels.HIGH, true, false, "IMAGE_UTILS_SAVE_IMAGE");

    }

    /**
     * 根据图片类型解析bitmap
     *
     * @param type
     *            图片类型
     * @param path
     *            cache存放路径
     * @return bitmap
     */
    public static Bitmap decodeBitmapByType(ImageType type, String path) {

        Bitmap ret = null;

        // Only splash images keep an alpha channel (ARGB_8888); all other types use RGB_565, which
        // takes half the bytes per pixel.
        if (ImageType.SPLASH_IMAGE.equals(type)) {
            ret = TraceUtil.decodeFileWithConfig(path, Bitmap.Config.ARGB_8888);
        } else {
            ret = TraceUtil.decodeFileWithConfig(path, Bitmap.Config.RGB_565);
        }

        return ret;
    }

    public static void updateEmptyViewSize(AsyncImageView v, int w, int h, @Nullable String url) {
        Log2.d2("specificBackgroud", "updateEmptyViewSize, width=" + w + " height=" + h + " url=" + url);
        // Zero or negative sizes are ignored so the view keeps its current shape. For example,
        // 300x150 sets the layout width to 300 and the aspect ratio to 2.0.
        if (w > 0 && h > 0) {
            if (v != null) {
                LayoutParams lp = v.getLayoutParams();
                lp.width = w;
                v.setAspectRatio((float) w / (float) h);
            }
        }
    }

    public static Bitmap decodeBitmapBytes(ImageType type, byte[] bytes) {

        Bitmap bitmap = null;
        BitmapFactory.Options options = null;

        try {

            // Decodes at full resolution (sample size 1) with the same config rule as
            // decodeBitmapByType. An out-of-memory error or a bad argument is logged and null is
            // returned.
            options = TraceUtil.initOptions(new BitmapFactory.Options());

            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            options.inDither = false;
            // Purgeable and input-shareable ask older platforms to let the system reclaim pixel
            // memory and keep a reference to the input bytes; recent Android versions ignore both
            // flags.
            options.inPurgeable = true;
            options.inInputShareable = true;
            if (type.equals(ImageType.SPLASH_IMAGE)) {
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            } else {
                options.inPreferredConfig = Bitmap.Config.RGB_565;
            }

            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        } catch (OutOfMemoryError e) {
            AppLog.error("SAMPLE_APP", e);
        } catch (IllegalArgumentException e) {
            AppLog.error("SAMPLE_APP", e);
        }

        return bitmap;
    }

    /**
     * 根据type，n（控制图片分辨率）解码
     */
    public static Bitmap decodeSampledBitmap(ImageType type, byte[] bytes, int n) {
        Bitmap b = null;

        try {
            BitmapFactory.Options o = TraceUtil.initOptions(new BitmapFactory.Options());

            o.inSampleSize = 1;
            // First pass reads only the image dimensions into o without allocating pixels, so
            // calculateSampleSize can pick a downscale factor from them and n.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);

            o.inSampleSize = TraceUtil.calculateSampleSize(o, n);
            // Second pass decodes the real pixels using the computed sample size.
            o.inJustDecodeBounds = false;
            o.inDither = false;
            o.inPurgeable = true;
            o.inInputShareable = true;
            if (type.equals(ImageType.SPLASH_IMAGE)) {
                o.inPreferredConfig = Bitmap.Config.ARGB_8888;
            } else {
                o.inPreferredConfig = Bitmap.Config.RGB_565;
            }
            b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return b;
    }

    public static String resolveImagePath(String imageUrl, String originalUrl) {

        // While roaming it always returns the original url; otherwise the original is preferred
        // only when its file is already on local disk, and imageUrl is used when it is not.
        if (NetStatusUtils.isRoaming()) {
            return originalUrl;
        }

        String path = CacheFileUtil.getLocalPath(originalUrl);
        if (new File(path).exists()) {
            return originalUrl;
        }

        return imageUrl;
    }

    /**
     * 字节写入文件，写入、flush 和 close 都成功才返回 true
     */
    public static boolean saveBytesToFile(byte[] bytes, String path) {
        // 当内存剩余太小时，不保存
        if (DeviceConfig.hasLowFreeSpace() || bytes == null || bytes.length <= 0 || path.equals("")) {
            // Refuses to write when the device is low on free space or there is nothing to write;
            // returns false without touching the file.
            return false;
        }
        boolean result = false;
        BufferedOutputStream bos = null;

        try {
            File file = FileUtil.getFile(path);

            bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(bytes);
            // True means only that the write call returned; a failed flush or close below resets
            // the result to false.
            result = true;

        } catch (FileNotFoundException e) {
            AppLog.error("SAMPLE_APP", e.toString());
        } catch (Exception e) {
            AppLog.error("SAMPLE_APP", e.toString());
        } finally {
            // Flushing and closing happen in nested finally blocks, so the stream is closed even
            // when the flush throws.
            if (null != bos) {
                try {
                    bos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    result = false;
                } finally {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 将图片居中裁剪到不超过 size 的Bitmap
     */
    public static Bitmap loadThumbnail(Context context, File bm, int size) {
        // 文件为空时返回默认分享图标
        if (bm == null) {
            // With no file, a bundled share icon is returned instead of a thumbnail.
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.share_icon_for_wx);
        }

        Bitmap tempBitmap = TraceUtil.resizeBigImage(bm.getAbsolutePath(), size);
        // Centre-crops any side longer than size. For size 100, a 300x200 image gives a crop
        // starting at (100,50) that is 100x100; an 80x200 image gives a crop starting at (0,50)
        // that is 80x100. A null result or one that already fits is returned unchanged.
        return tempBitmap != null && (tempBitmap.getWidth() > size || tempBitmap.getHeight() > size) ? Bitmap
                .createBitmap(tempBitmap, tempBitmap.getWidth() > size ? (tempBitmap.getWidth() - size) / 2 : 0,
                        tempBitmap.getHeight() > size ? (tempBitmap.getHeight() - size) / 2 : 0,
                        tempBitmap.getWidth() > size ? size : tempBitmap.getWidth(),
                        tempBitmap.getHeight() > size ? size : tempBitmap.getHeight()) : tempBitmap;

    }

    public static void saveBase64Image(final Context context, final String base64, final String tip)
    {
        if(base64 == null) return;

        TaskDispatcher.runOnNetworkPool(new NamedTask() {
            @Override
            public void run() {
                try {
                    // The file name is built from the whole Base64 string, header included, and
                    // always gets a .jpg extension.
                    String fileName = buildSavePath(base64, false);
                    // Drops everything up to and including the first comma, such as a data-URL
                    // header. With no comma, indexOf returns -1, so decoding starts at index 0 and
                    // uses the whole string.
                    String imgStr = base64.substring(base64.indexOf(",") + 1);
                    byte[] b = Base64.decode(imgStr, Base64.DEFAULT);
                    try {
                        OutputStream out = new FileOutputStream(fileName);
                        try {
                            out.write(b);
                            out.flush();
                        } finally {
                            out.close();
                        }
                        // The tip is shown on the main thread only when it is not empty. An empty
                        // tip means the file is saved without any message.
                        if(!StringUtils.isEmpty(tip))
                        {
                            CommonUtils2.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast2.getInstance().showGatedTips(tip);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.error("SAMPLE_APP", e.toString());
                        return;
                    }


                    // This is reached only when the write above succeeds.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(fileName));
                    intent.setData(uri);
                    context.sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    // 加载gif的第一帧
    public static Bitmap decodeFirstFrame(String gifPath)
    {
        if(StringUtils.isEmpty(gifPath))
        {
            return null;
        }
        // Parses the GIF stream and returns its first frame as a still bitmap.
        GifDecoder gifDecoder = new GifDecoder();
        try {
            gifDecoder.read(new FileInputStream(gifPath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return gifDecoder.getFrame(0);
    }

    public static Bitmap loadBitmapWithMaxSize(String gifPath, int maxSize)
    {
        if(StringUtils.isEmpty(gifPath))
        {
            return null;
        }
        Bitmap firstFrame = decodeFirstFrame(gifPath);
        // Scales the first frame with maxSize as the first bound and Integer.MAX_VALUE as the
        // second.
        return TraceUtil.scaleBitmap(firstFrame, maxSize, Integer.MAX_VALUE);
    }


    public static Bitmap loadBitmapWithSize(String gifPath, int width, int height)
    {
        if(StringUtils.isEmpty(gifPath))
        {
            return null;
        }
        Bitmap firstFrame = decodeFirstFrame(gifPath);
        return TraceUtil.scaleBitmap(firstFrame, width, height);
    }

    /**
     * Compares the format detected from the file contents with the one passed in, so it works for
     * any format, not only GIF. An empty path returns false.
     */
    public static boolean isGifFile(String filePath, ImageFormat imageFormat)
    {
        if(StringUtils.isEmpty(filePath))
        {
            return false;
        }
        return ImageFormatChecker.getImageFormat(filePath) == imageFormat;
    }


    public static String buildSavePath(String imageUrl, boolean isGif)
    {
        String circleImageFileName = ".jpg";
        if(isGif)
        {
            circleImageFileName = ".gif";
        }
        // Saves under Pictures/SampleApp in public external storage; the url is turned into a file
        // name, so the same url always maps to the same file and a later save overwrites it.
        return Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + "/SampleApp/" + StringUtils.toFileName(imageUrl) + circleImageFileName;
    }


    public static void loadImageIntoView(final Context context, final AsyncImageView view, @DrawableRes int emptyDrawable,
                                  @Nullable String url, @Nullable ThemeManager mManager
    ) {
        if (view == null || context == null) {
            return;
        }
        // Falls back to the shared ThemeManager when none is given, so the placeholder resource
        // follows the current theme.
        ThemeManager manager = mManager != null ? mManager : ThemeManager.getInstance();

        Bitmap defaultBackground = null;
        // A drawable id of 0 means no placeholder; the view then keeps its size until the image
        // loads.
        if (emptyDrawable != 0) {
            defaultBackground = DefaultBitmaps.getCachedDrawable(manager.getThemedResourceId(context, emptyDrawable));
        }
        if (defaultBackground != null) {
            // Shapes the view from the placeholder's size first, so space is reserved before the
            // real image arrives.
            updateEmptyViewSize(view, defaultBackground.getWidth(), defaultBackground.getHeight(), "default_bitmap");
        }
        view.setUrl(url, ImageType.LARGE_IMAGE, defaultBackground, new AsyncImageView.ImageCallback() {
            @Override
            public void onFinalImage(String url, @Nullable ImageInfo info, @Nullable Animatable animatable) {
                if (info != null) {
                    float width = info.getWidth();
                    float height = info.getHeight();
                    float density = DeviceConfig.getCachedDensity();
                    if (density > 0.0f) {
                        // 按3倍图换算到当前密度
                        width = (width / 3.0f) * density;
                        height = (height / 3.0f) * density;
                    }
                    Log2.i2("specificBackgroud", "density=" + density + " width=" + width + " height=" + height);
                    setEmptyViewSize(view, (int) width, (int) height, url);
                }
            }

            @Override
            public void onProgressUpdate(String url, float progress, int width, int height) {
            }

        });
    }


    public static void loadImageIntoViewDefault(Context context, AsyncImageView view, @DrawableRes int emptyDrawable, @Nullable String url) {
        loadImageIntoView(context, view, emptyDrawable, url, null);
    }

    /**
     * getLargeMemoryClass was added in API 11, so the call is kept in its own class and reached
     * only after a version check.
     */
    @TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
    public static class LargeMemoryHelper {
        public static int getLargeMemoryClass(ActivityManager am) {
            return am.getLargeMemoryClass();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static class ByteCountHelper {
        @SuppressLint("NewApi")
        public static int getByteCount(Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    }


    /**
     * Size (bytes) of the in-memory bitmap cache: an eighth of the memory the system gives the app.
     */
    public static int getDefaultCacheSize(android.content.Context context) {
        // A null context, or no activity service, falls back to an assumed 64 MB class, which
        // gives 64*1024*1024/8 = 8388608 bytes.
        android.app.ActivityManager am = context == null ? null
                : (android.app.ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        int memoryClassMb = am != null ? am.getMemoryClass() : 64;
        return memoryClassMb * 1024 * 1024 / 8;
    }

    /**
     * The bitmap cut to a circle.
     */
    public static Bitmap roundCornersSafe(Bitmap bitmap) {
        // Does not round corners; it just calls toCircleBitmap, so the result is a circle and can
        // be null under the same conditions.
        return toCircleBitmap(bitmap);
    }

    public static String buildImageUrl(ImageType type, String url) {
        // Returns the on-disk cache path, not a url; it matches getImageFilePath.
        return getCachePathForType(type, url);
    }

    public static boolean isHttpUrl(String url) {
        // True for http and https urls, as decided by the platform's URLUtil.
        return android.webkit.URLUtil.isNetworkUrl(url);
    }

    /**
     * Where the image of the given type and url is cached on disk.
     */
    public static String getImageFilePath(ImageType type, String url) {
        return getCachePathForType(type, url);
    }

    /**
     * Shows the url's image in the view, the drawable until it loads (or when there is no url).
     */
    public static void setImage(Context context, AsyncImageView view, @DrawableRes int emptyDrawable, @Nullable String url) {
        // Loads the image as LARGE_IMAGE with the shared ThemeManager, because it goes through
        // loadImageIntoViewDefault.
        loadImageIntoViewDefault(context, view, emptyDrawable, url);
    }
}
