package app.image.util2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 用Java实现bitmap的工具类
 */
public class BitmapUtils2 {

    public static final String LOG_TAG = "scissors.Utils";

    /**
     * Delegates to closeQuietly, so a null stream or a failing close never throws to the caller.
     */
    public static void closeStream(OutputStream os) {
        closeQuietly(os);
    }

    /**
     * Closes the specified output stream.
     * @param stream the specified output stream.
     */
    public static void closeQuietly(@Nullable OutputStream stream) {
        // Exceptions from close are discarded, so callers get no signal that buffered bytes failed
        // to reach the target.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * This is just a check utility. To ASSERT if expressions hold true
     */
    public static void checkArgument(boolean expression, String msg) {
        if (!expression) {
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * Just a simple check wrapper to avoid nullPointer
     *
     * @param reference Reference of the object passed
     * @param msg       Message to be displayed
     */
    public static void checkNotNull(Object reference, String msg) {
        if (reference == null) {
            throw new NullPointerException(msg);
        }
    }

    /**
     * Draw a drawable to a bitmap backed canvas.
     *
     * @param drawable the drawable to convert
     * @param width    希望的宽
     * @param height   希望的高
     * @return Bitmap that represents this drawable
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // The drawable's own non-empty bounds take priority over the requested size; they are
        // replaced only when empty.
        Rect bounds = new Rect();
        drawable.copyBounds(bounds);

        if (bounds.isEmpty()) {
            // Each side is the larger of the requested and intrinsic size. Width 100 with
            // intrinsic 48 gives 100, and intrinsic -1 (no intrinsic size) gives the requested
            // value. A side of 0 or less makes createBitmap throw.
            bounds.set(0, 0, Math.max(width, drawable.getIntrinsicWidth()),
                    Math.max(height, drawable.getIntrinsicHeight()));
            drawable.setBounds(bounds);
        }
        Bitmap bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 在后台线程里，保存给定的bitmap到指定的文件
     *
     * @param bitmap     给定的bitmap
     * @param format     the format of the compressed image
     * @param quality    quality hint to the compressor
     * @param targetFile 保存的目标文件
     */
    public static Future<Void> saveBitmapToFile(final Bitmap bitmap, final
    Bitmap.CompressFormat format, final int quality, final File targetFile) {

        // The Future completes with null on success; any Throwable is rethrown so the Future
        // reports the failure.
        return executor.submit(new Runnable() {
            @Override
            public void run() {
                OutputStream stream = null;
                try {
                    // The result of mkdirs is not checked. A missing directory shows up as
                    // FileOutputStream throwing, which the catch below passes on to the Future.
                    targetFile.getParentFile().mkdirs();
                    stream = new FileOutputStream(targetFile);
                    bitmap.compress(format, quality, stream);
                    stream.flush();
                } catch (Throwable t) {
                    throw new RuntimeException(t);
                } finally {
                    closeStream(stream);
                }
            }
        }, null);
    }

    /**
     * Static initialization runs at class load, so the pool exists before any method above can
     * submit to it. The cached pool reuses idle threads and creates new ones on demand, so
     * concurrent saves run in parallel.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * 保存给定的bitmap到指定的stream
     *
     * @param bitmap      给定的bitmap
     * @param format      bitmap 格式
     * @param quality     质量
     * @param stream      保持的stream
     * @param closeStream flag 来控制是否保存完之后关闭stream
     */
    public static Future<Void> compressBitmapToStream(
            final Bitmap bitmap,
            final Bitmap.CompressFormat format,
            final int quality,
            final OutputStream stream,
            final boolean closeStream) {

        // The caller must not use the stream until the Future completes. It still owns the stream
        // unless closeStream is true.
        return executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    bitmap.compress(format, quality, stream);
                    stream.flush();
                } catch (Throwable t) {
                    throw new RuntimeException(t);
                } finally {
                    if (closeStream) {
                        closeStream(stream);
                    }
                }
            }
        }, null);
    }
}
