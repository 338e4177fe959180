/*
 * Renders a text sticker's string into the sticker's own bitmap and tracks whether the most recent
 * render has completed. render wraps the drawing in a CancellableTask registered through start,
 * then either runs it on the calling thread or queues it on AsyncTask's serial executor. The task
 * clears the bitmap, picks a row, column or rotated drawer from the sticker's orientation and
 * rotation, uploads the texture, and reports back through markFinished. TextDrawer builds the
 * paint from a shared static typeface cache, auto-fits its size against an ItemViewUtils layout
 * and adds stroke and shadow paints; its two subclasses place glyphs one at a time. Static helpers
 * blur a bitmap with RenderScript or with a stack blur over the alpha channel.
 */
package app.photo.editor.sticker.text;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextPaint;
import android.text.TextUtils;

import com.tencent.ttpic.baseutils.bitmap.BitmapUtils;
import com.tencent.ttpic.baseutils.log.LogUtils;

import androidx.annotation.NonNull;

import app.common.AppContext;
import app.photo.editor.layout.ItemViewUtils;
import app.material.cache.MaterialCacheManager;
import app.sticker.model.StickerTextElement;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Each instance tracks one pending render: task and finished are shared between the caller and the
 * executor thread, so both are volatile, and start and markFinished change them under the instance
 * lock.
 */
public class ExposureHelper {
    /**
     * Log tag used when a font fails to load in createPaint.
     */
    public static final String TAG = "q";
    /**
     * Same token that createPaint replaces with the sticker's frame index inside fontTexture.
     */
    public static final String PLACEHOLDER = "%d";
    /**
     * Static and unsynchronized, so it is shared by every instance and drawer; keys are the
     * sticker's fontName, which may be a family name, an asset font name or a file path.
     */
    public static Map<String, Typeface> cache = new HashMap<>();
    /**
     * The most recent task handed to start; markFinished compares against it by identity and
     * cancel flags it.
     */
    public volatile CancellableTask task;
    /**
     * A task built with the lastText flag reads this field when it runs, not when render is
     * called, so a later render call can change what an earlier queued task draws.
     */
    public String lastText = "";
    /**
     * Starts true so isFinished holds before any render; it is false only while the latest task is
     * pending.
     */
    public volatile boolean finished = true;

    /**
     * put replaces any typeface already stored under that name, while createPaint only adds names
     * that are absent.
     */
    public static void cacheTypeface(@NonNull String font, @NonNull Typeface typeface) {
        if (cache != null) {
            cache.put(font, typeface);
        }

    }

    /**
     * Each call replaces task, so only the last call's task can set finished. With needFinish the
     * task runs synchronously on the calling thread; otherwise the serial executor runs queued
     * tasks one at a time in call order.
     */
    public void render(final StickerTextElement sticker, final String text, final boolean lastText, boolean needFinish) {
        // Null or empty text leaves lastText unchanged, so a later lastText render still draws the
        // previous string.
        if (text != null && !TextUtils.isEmpty(text)) {
            this.lastText = text;
        }

        // start runs before the task is executed or queued, so finished is already false and task
        // already points at this task when its markFinished compares identities.
        this.start(new CancellableTask() {
            @Override
            public void run() {
                Bitmap destination = sticker.getBitmap();
                // An unusable bitmap ends the task without drawing but still reports completion.
                if (BitmapUtils.isLegal(destination)) {
                    // Null text finishes without touching the bitmap, even when the lastText flag
                    // is set.
                    if (text == null) {
                        ExposureHelper.this.markFinished(this);
                    } else {
                        // Example: render(s, "Hi", false, true) then render(s, "", true, true)
                        // draws "Hi" twice, since the empty string did not overwrite the stored
                        // text.
                        String content = lastText ? ExposureHelper.this.lastText : text;
                        if (BitmapUtils.isLegal(destination)) {
                            // Clearing to transparent first means empty content leaves a blank
                            // sticker rather than the previous text.
                            destination.eraseColor(0);
                        }

                        if (content.length() == 0) {
                            ExposureHelper.this.markFinished(this);
                        } else {
                            if (!BitmapUtils.isLegal(destination)) {
                                return;
                            }

                            Canvas canvas = new Canvas(destination);
                            // Orientation 0 draws rows; every other value goes through
                            // drawWithRotation.
                            if (sticker.orientation == 0) {
                                ExposureHelper.this.drawHorizontal(sticker, canvas, canvas.getWidth(), canvas.getHeight(), content);
                            } else {
                                ExposureHelper.this.drawWithRotation(sticker, canvas, canvas.getWidth(), canvas.getHeight(), content);
                            }

                            // The texture is uploaded even for a cancelled task; only the updated
                            // flag is then withdrawn.
                            sticker.updateTexture();
                            sticker.setBitmapUpdated(true);
                            // cancelled is only read here, after drawing, so cancel does not stop
                            // a task that is already running.
                            if (this.cancelled) {
                                sticker.setBitmapUpdated(false);
                            }

                            ExposureHelper.this.markFinished(this);
                        }
                    }
                } else {
                    ExposureHelper.this.markFinished(this);
                }
            }
        });
        if (needFinish) {
            this.task.run();
        } else {
            AsyncTask.SERIAL_EXECUTOR.execute(this.task);
        }

    }

    /**
     * Reads the volatile flag without the lock; it turns true through markFinished on the task's
     * thread or through cancel on the caller's.
     */
    public boolean isFinished() {
        return this.finished;
    }

    private synchronized void start(CancellableTask next) {
        this.finished = false;
        this.task = next;
    }

    /**
     * Synchronized with start so a render call cannot replace task between the identity check and
     * the flag write.
     */
    private synchronized void markFinished(CancellableTask done) {
        // Only the latest task reports completion; an earlier queued render leaves the flag unset.
        if (this.task == done) {
            this.finished = true;
        }
    }

    /**
     * Does nothing when no render is pending. Otherwise it flags the current task and reports
     * finished at once, without waiting for that task to stop.
     */
    public void cancel() {
        if (!this.finished && this.task != null) {
            this.task.cancelled = true;
            this.finished = true;
        }

    }

    /**
     * Constructing the drawer does all measuring and size fitting; renderTo then draws.
     */
    private void drawHorizontal(StickerTextElement sticker, Canvas canvas, int width, int height, String text) {
        (new HorizontalTextDrawer(sticker, width, height, text)).renderTo(canvas);
    }

    private void drawVertical(StickerTextElement sticker, Canvas canvas, int width, int height, String text) {
        (new VerticalTextDrawer(sticker, width, height, text)).renderTo(canvas);
    }

    /**
     * Only a rotation of exactly 90 or -90 takes the rotated path; any other value, including 180,
     * draws columns with VerticalTextDrawer on the given canvas.
     */
    private void drawWithRotation(StickerTextElement sticker, Canvas canvas, int width, int height, String text) {
        int rotation = sticker.rotation;
        if (rotation == 90 || rotation == -90) {
            this.drawRotated(sticker, text);
        } else {
            this.drawVertical(sticker, canvas, width, height, text);
        }

    }

    // Draws the text horizontally into a new bitmap and replaces the sticker bitmap with its rotated copy.
    private void drawRotated(StickerTextElement sticker, String text) {
        // The new bitmap takes the sticker's width and height, and it is installed before drawing
        // because the drawer's renderTo reads the sticker's bitmap for its drop shadow and blur
        // pass.
        Bitmap destination = Bitmap.createBitmap(sticker.width, sticker.height, Bitmap.Config.ARGB_8888);
        if (BitmapUtils.isLegal(sticker.getBitmap())) {
            // After this the canvas that render made over the old bitmap is not drawn to again;
            // render only uploads the texture afterwards.
            sticker.getBitmap().recycle();
        }

        sticker.setBitmap(destination);
        Canvas canvas = new Canvas(destination);
        this.drawHorizontal(sticker, canvas, destination.getWidth(), destination.getHeight(), text);
        // rotateBitmap recycles the unrotated bitmap the sticker now holds, so the sticker is
        // pointed at the result; at ±90 width and height swap, e.g. 200x100 becomes 100x200.
        destination = this.rotateBitmap(destination, sticker.rotation);
        sticker.setBitmap(destination);
    }

    /**
     * Returns null for a null input. The source is recycled only when createBitmap returned a
     * different bitmap, so the returned one stays usable.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        if (bitmap == null) {
            return null;
        } else {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Matrix mtx = new Matrix();
            mtx.setRotate(degrees);
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
            if (!newBitmap.equals(bitmap)) {
                bitmap.recycle();
            }

            return newBitmap;
        }
    }

    @TargetApi(17)
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        Bitmap destination = null;
        if (context != null && BitmapUtils.isLegal(bitmap)) {
            destination = Bitmap.createBitmap(bitmap);
            RenderScript rs = RenderScript.create(context);
            ScriptIntrinsicBlur input = null;
            Allocation tmpIn = null;
            Allocation tmpOut = null;
            try {
                // U8_4 is four 8-bit channels per pixel, matching ARGB_8888 bitmaps.
                input = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                tmpIn = Allocation.createFromBitmap(rs, bitmap);
                tmpOut = Allocation.createFromBitmap(rs, destination);
                input.setRadius(radius);
                input.setInput(tmpIn);
                input.forEach(tmpOut);
                tmpOut.copyTo(destination);
            } finally {
                if (tmpIn != null) {
                    tmpIn.destroy();
                }
                if (tmpOut != null) {
                    tmpOut.destroy();
                }
                if (input != null) {
                    input.destroy();
                }
                rs.destroy();
            }
        }

        return destination;
    }

    // Stack blur on the alpha channel only; the color channels of each pixel are kept.
    public static Bitmap stackBlur(Bitmap sentBitmap, float scale, int radius) {
        // Blurring a downscaled copy touches fewer pixels: scale 0.5 on a 400x200 input blurs a
        // 200x100 copy, which is scaled back to 400x200 at the end.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(sentBitmap, Math.round((float) sentBitmap.getWidth() * scale), Math.round((float) sentBitmap.getHeight() * scale), false);
        // copy with mutable set to true is needed because setPixels writes into this bitmap.
        Bitmap bitmap = scaledBitmap.copy(scaledBitmap.getConfig(), true);
        if (scaledBitmap != sentBitmap && scaledBitmap != bitmap) {
            scaledBitmap.recycle();
        }

        // A radius below 1 returns null, so callers must check the result.
        if (radius < 1) {
            return null;
        } else {
            // Below half scale the radius shrinks with the image: radius 10 at scale 0.25 becomes
            // (int)(10 * 0.25 * 2) = 5; at 0.5 and above it is kept.
            if (scale < 0.5F) {
                radius = (int) ((float) radius * scale * 2.0F);
            }

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pix = new int[w * h];
            bitmap.getPixels(pix, 0, w, 0, 0, w, h);
            int wm = w - 1;
            int hm = h - 1;
            int wh = w * h;
            // Window width in samples: radius 3 gives 7.
            int div = radius + 1 + radius;
            int[] r = new int[wh];
            int[] g = new int[wh];
            int[] b = new int[wh];
            int[] vmin = new int[Math.max(w, h)];
            // The triangular weights 1..radius+1..1 sum to (radius+1) squared; for radius 3, ((7 +
            // 1) >> 1) squared = 16.
            int divsum = div + 1 >> 1;
            divsum *= divsum;
            // dv[s] = s / divsum replaces a division per pixel; the largest weighted sum, 255 *
            // divsum, stays below the table size 256 * divsum.
            int[] dv = new int[256 * divsum];

            for (int i = 0; i < 256 * divsum; ++i) {
                dv[i] = i / divsum;
            }

            // Ring buffer of the div alpha samples currently inside the window, one int per slot.
            int[][] stack = new int[div][1];
            int yi = 0;
            int yw = 0;
            // Weight of the centre sample; a sample at distance d weighs rsum - d.
            int rsum = radius + 1;

            // Horizontal pass: blurred alpha for each pixel goes into r, with samples read from
            // pix and clamped at row ends.
            for (int y = 0; y < h; ++y) {
                int sum = 0;
                int insum = 0;
                int outsum = 0;

                for (int x = -radius; x <= radius; ++x) {
                    // Clamping repeats the first pixel for x below 0 and the last one beyond wm.
                    int p = pix[yi + Math.min(wm, Math.max(x, 0))];
                    int[] sir = stack[x + radius];
                    // The mask keeps bits 24 to 31, the alpha; the unsigned shift yields 0..255
                    // without sign extension.
                    sir[0] = (p & -16777216) >>> 24;
                    int weight = rsum - Math.abs(x);
                    sum += sir[0] * weight;
                    // insum holds samples at and left of centre, outsum those right of it. Moving
                    // one pixel lowers every left weight by one and raises every right weight by
                    // one, so sum is updated from these two instead of being recomputed.
                    if (x > 0) {
                        outsum += sir[0];
                    } else {
                        insum += sir[0];
                    }
                }

                int stackpointer = radius;

                for (int x = 0; x < w; ++x) {
                    r[yi] = dv[sum];
                    sum -= insum;
                    // The slot leaving the window sits radius behind the pointer; adding div keeps
                    // the modulus non-negative.
                    int stackstart = (stackpointer - radius + div) % div;
                    int[] sir = stack[stackstart];
                    insum -= sir[0];
                    // vmin holds the clamped index of the entering sample, filled on the first row
                    // and reused for every later row.
                    if (y == 0) {
                        vmin[x] = Math.min(x + radius + 1, wm);
                    }

                    int p = pix[yw + vmin[x]];
                    sir[0] = (p & -16777216) >>> 24;
                    outsum += sir[0];
                    sum += outsum;
                    stackpointer = (stackpointer + 1) % div;
                    sir = stack[stackpointer];
                    insum += sir[0];
                    outsum -= sir[0];
                    ++yi;
                }

                yw += w;
            }

            // Vertical pass: runs over the horizontal result in r and writes the final alpha into
            // pix.
            for (int x = 0; x < w; ++x) {
                int yp = -radius * w;
                int sum = 0;
                int insum = 0;
                int outsum = 0;

                for (int i = -radius; i <= radius; ++i) {
                    // Rows above the top clamp to row 0 through max(0, yp), and yp stops advancing
                    // once i reaches hm, which clamps at the bottom for short images.
                    yi = Math.max(0, yp) + x;
                    int[] sir = stack[i + radius];
                    sir[0] = r[yi];
                    sum += r[yi] * (rsum - Math.abs(i));
                    if (i > 0) {
                        outsum += sir[0];
                    } else {
                        insum += sir[0];
                    }

                    if (i < hm) {
                        yp += w;
                    }
                }

                yi = x;
                int stackpointer = radius;

                for (int y = 0; y < h; ++y) {
                    pix[yi] = pix[yi] & 16777215 | dv[sum] << 24;
                    sum -= insum;
                    int stackstart = (stackpointer - radius + div) % div;
                    int[] sir = stack[stackstart];
                    insum -= sir[0];
                    if (x == 0) {
                        // Here vmin holds the row offset, index times w, of the clamped entering
                        // row, computed on the first column.
                        vmin[y] = Math.min(y + rsum, hm) * w;
                    }

                    sir[0] = r[vmin[y] + x];
                    outsum += sir[0];
                    sum += outsum;
                    stackpointer = (stackpointer + 1) % div;
                    sir = stack[stackpointer];
                    insum += sir[0];
                    outsum -= sir[0];
                    yi += w;
                }
            }

            bitmap.setPixels(pix, 0, w, 0, 0, w, h);
            // At scale 1 the mutable copy is returned as is; otherwise it is scaled back to the
            // input size. The input bitmap is not recycled anywhere in this method.
            if ((double) scale != 1.0D) {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, sentBitmap.getWidth(), sentBitmap.getHeight(), false);
                if (scaledBitmap != bitmap && bitmap != sentBitmap) {
                    bitmap.recycle();
                }

                bitmap = scaledBitmap;
            }

            return bitmap;
        }
    }

    /**
     * Holds the paint and layout for one string; because the constructor does all size fitting, a
     * drawer is ready to draw once built, and subclasses only decide glyph placement in
     * drawLayout.
     */
    public abstract static class TextDrawer {
        public StickerTextElement element;
        public ItemViewUtils layout;
        public TextPaint paint;
        public String text;
        /**
         * shadowPaint and strokePaint stay null unless the element's matching value is positive;
         * drawGlyph skips a null paint.
         */
        public TextPaint shadowPaint;
        public TextPaint strokePaint;

        /**
         * Order matters: the layout is created from the paint, and prepareText resizes that paint
         * and re-measures before the final measure and build.
         */
        public TextDrawer(StickerTextElement sticker, int width, int height, String text) {
            this.text = text;
            this.element = sticker;
            this.paint = this.createPaint(this.element);
            // Only orientation 1 makes the layout vertical, and wrapping is turned off for
            // single-line elements.
            this.layout = (ItemViewUtils.create(this.text, this.paint)).setWidth(width).setHeight(height).setAlignment(this.element.alignment).setWrap(!this.element.singleLine).setLineSpacing((float) this.element.ʾʾ).setVertical(this.element.orientation == 1);
            this.prepareText();
            this.layout.measure();
            this.layout.build();
        }

        private TextPaint createPaint(StickerTextElement sticker) {
            TextPaint paint = new TextPaint();
            paint.setAntiAlias(true);
            // The cache is checked first; on a miss the three generic family names map to platform
            // typefaces, and asset fonts load from fonts/ with .ttf appended when the name has no
            // dot, so "Bold" becomes fonts/Bold.ttf.
            if (!TextUtils.isEmpty(sticker.fontName)) {
                try {
                    Typeface typeface = ExposureHelper.cache.get(sticker.fontName);
                    if (typeface == null) {
                        if (sticker.fontName.equals("sans_serif")) {
                            if (ExposureHelper.cache.containsKey(sticker.fontName)) {
                                typeface = ExposureHelper.cache.get(sticker.fontName);
                            } else {
                                typeface = Typeface.create(Typeface.SANS_SERIF, 0);
                            }
                        } else if (sticker.fontName.equals("serif")) {
                            typeface = Typeface.create(Typeface.SERIF, 0);
                        } else if (sticker.fontName.equals("monospace")) {
                            typeface = Typeface.create(Typeface.MONOSPACE, 0);
                        } else if (sticker.fontFromAssets) {
                            String fontPath = "fonts/" + sticker.fontName;
                            if (!sticker.fontName.contains(".")) {
                                fontPath = fontPath + ".ttf";
                            }

                            typeface = Typeface.createFromAsset(AppContext.getContext().getAssets(), fontPath);
                        }
                    }

                    // A non-asset name is treated as a file path; when that file exists it is
                    // loaded even on a cache hit, and it is cached only when the name was absent.
                    if (!sticker.fontFromAssets) {
                        File file = new File(sticker.fontName);
                        if (file.exists()) {
                            typeface = Typeface.createFromFile(file);
                        }
                    }

                    if (typeface != null) {
                        paint.setTypeface(typeface);
                        if (!ExposureHelper.cache.containsKey(sticker.fontName)) {
                            ExposureHelper.cache.put(sticker.fontName, typeface);
                        }
                    }
                } catch (Exception e) {
                    // A failing font load is logged and the paint keeps its default typeface.
                    LogUtils.e(ExposureHelper.TAG, e.getMessage());
                }
            }

            // A size of zero or below falls back to 40; a positive size under 4 gets 20 added, so
            // 2 becomes 22.
            float fontSize = sticker.fontSize > 0.0F ? sticker.fontSize : 40.0F;
            if (fontSize < 4.0F) {
                fontSize += 20.0F;
            }

            paint.setTextSize(fontSize);
            if (!TextUtils.isEmpty(sticker.fontTexture)) {
                // The frame index replaces %d, e.g. tex_%d.png at frame 3 gives tex_3.png;
                // currentFontTexture moves to that name only when its bitmap loads, so an
                // unavailable frame keeps the previous texture.
                String url = sticker.fontTexture.replace("%d", String.valueOf(sticker.getFrameIndex()));
                if (!TextUtils.isEmpty(url) && !url.equals(sticker.currentFontTexture) && BitmapUtils.isLegal(MaterialCacheManager.getInstance().getBitmap(sticker.materialPath, url))) {
                    sticker.currentFontTexture = url;
                }

                Bitmap bitmap = MaterialCacheManager.getInstance().getBitmap(sticker.materialPath, sticker.currentFontTexture);
                if (BitmapUtils.isLegal(bitmap)) {
                    // MIRROR tiling repeats the texture reflected when the text is larger than the
                    // image.
                    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR));
                }
            }

            paint.setFakeBoldText(sticker.fontBold);
            // A negative skew slants glyphs to the right, standing in for italics.
            paint.setTextSkewX(sticker.fontItalic ? -0.2F : 0.0F);
            // parseColor throws IllegalArgumentException for an unparseable string, and this call
            // sits outside the try block.
            paint.setColor(Color.parseColor(sticker.color));
            return paint;
        }

        private void prepareText() {
            float newSize;
            // Auto-fit: the text size is stepped by 4 against the layout bounds.
            if (this.element.autoFit == 1) {
                this.adjustWidth();
                this.layout.measure();
                // If isOverflow is true at the start size, the size rises by 4 until it turns
                // false and then drops back one step, so 40 and 44 true, 48 false ends at 44;
                // otherwise it falls by 4 until isOverflow turns true, so 40 and 36 false, 32 true
                // ends at 32.
                if (this.layout.isOverflow()) {
                    while (this.layout.isOverflow()) {
                        newSize = this.paint.getTextSize() + 4.0F;
                        this.paint.setTextSize(newSize);
                        this.adjustWidth();
                        this.layout.measure();
                    }

                    newSize = this.paint.getTextSize() - 4.0F;
                    this.paint.setTextSize(newSize);
                    this.adjustWidth();
                } else {
                    while (!this.layout.isOverflow()) {
                        newSize = this.paint.getTextSize() - 4.0F;
                        this.paint.setTextSize(newSize);
                        this.adjustWidth();
                        this.layout.measure();
                    }

                    this.adjustWidth();
                }

                // Two named fonts get a fixed cut after fitting, applied only when the size stays
                // positive: 60 becomes 30 with "axis" and 40 with "happytime".
                if (!TextUtils.isEmpty(this.element.fontName) && this.element.fontName.equals("axis") && this.paint.getTextSize() - 30.0F > 0.0F) {
                    this.paint.setTextSize(this.paint.getTextSize() - 30.0F);
                }

                if (!TextUtils.isEmpty(this.element.fontName) && this.element.fontName.equals("happytime") && this.paint.getTextSize() - 20.0F > 0.0F) {
                    this.paint.setTextSize(this.paint.getTextSize() - 20.0F);
                }
            }

            if (this.element.ˉˉ > 0.0F) {
                // Copies inherit the fitted size and typeface; clearing shader and mask filter
                // makes outline and shadow draw in flat colour.
                this.strokePaint = new TextPaint(this.paint);
                this.strokePaint.setShader(null);
                this.strokePaint.setMaskFilter(null);
                this.strokePaint.setStyle(Paint.Style.STROKE);
                this.strokePaint.setColor(Color.parseColor(this.element.strokeColor));
                // Stroke width follows the fitted size: ˉˉ 2 at size 40 gives 2 * (40 / 20) * 1.2
                // = 4.8.
                newSize = this.element.ˉˉ * (this.paint.getTextSize() / 20.0F);
                newSize *= 1.2F;
                this.strokePaint.setStrokeWidth(newSize);
            }

            if (this.element.ʻʾ > 0.0F) {
                this.shadowPaint = new TextPaint(this.paint);
                this.shadowPaint.setShader(null);
                this.shadowPaint.setMaskFilter(null);
                this.shadowPaint.setColor(Color.parseColor(this.element.shadowColor));
            }

        }

        public Paint getPaint() {
            return this.paint;
        }

        /**
         * Draws at the origin without the drop shadow and blur steps of renderTo.
         */
        public void draw(Canvas canvas) {
            this.drawLayout(canvas, 0.0F, 0.0F);
        }

        /**
         * Called after each size change in prepareText, so the spacing handed to the layout tracks
         * the current text size.
         */
        public void adjustWidth() {
            int spacing = this.element.ʾʾ;
            if ("HYHeiLiZhiTiJ".equals(this.element.fontName)) {
                // ʾʾ is scaled and truncated for the layout only, so the stored value is kept:
                // 10 at size 70.5 gives 5 on every call.
                spacing = (int) ((float) this.element.ʾʾ * (this.paint.getTextSize() / 141.0F));
            }

            this.layout.setLineSpacing((float) spacing);
        }

        /**
         * The shadow and blur work target the sticker's own bitmap while the final draw goes to
         * canvas; in each caller in this class the canvas wraps that same bitmap, so the text
         * lands over the blurred shadow.
         */
        public void renderTo(Canvas canvas) {
            // Without a colour the drop shadow and blur steps are skipped.
            if (!TextUtils.isEmpty(this.element.color)) {
                Bitmap bitmap = this.element.getBitmap();
                if (BitmapUtils.isLegal(bitmap)) {
                    Canvas targetCanvas = new Canvas(bitmap);
                    Paint p = this.getPaint();
                    if (p != null) {
                        int originalColor;
                        if (!TextUtils.isEmpty(this.element.dropShadowColor)) {
                            originalColor = p.getColor();
                            p.setColor(Color.parseColor(this.element.dropShadowColor));
                            // Draws the whole text offset by ˊˊ and ˏˏ; only the main paint's
                            // colour is swapped and restored, so stroke and shadow paints keep
                            // their own colours in this pass.
                            this.drawAt(targetCanvas, this.element.ˊˊ, this.element.ˏˏ);
                            p.setColor(originalColor);
                        }

                        // Blurs everything drawn so far, the drop shadow, before the main text is
                        // drawn, so the text stays sharp; a failing blur, such as a radius above
                        // 25, is logged and skipped.
                        if (this.element.dropShadowBlur > 0.0F) {
                            Bitmap blurBmp = null;
                            if (BitmapUtils.isLegal(bitmap)) {
                                try {
                                    blurBmp = ExposureHelper.blurBitmap(AppContext.getContext(), bitmap, this.element.dropShadowBlur);
                                } catch (RuntimeException e) {
                                    LogUtils.e(e);
                                }
                            }

                            if (BitmapUtils.isLegal(blurBmp)) {
                                // The buffer is sized rowBytes times height; the blurred copy has
                                // the source's dimensions, so its pixels fit the sticker bitmap.
                                ByteBuffer buffer = ByteBuffer.allocate(blurBmp.getRowBytes() * blurBmp.getHeight());
                                blurBmp.copyPixelsToBuffer(buffer);
                                blurBmp.recycle();
                                if (buffer != null) {
                                    // copyPixelsToBuffer leaves the position at the end, so rewind
                                    // is needed before reading it back.
                                    buffer.rewind();
                                }

                                if (BitmapUtils.isLegal(bitmap)) {
                                    bitmap.copyPixelsFromBuffer(buffer);
                                }
                            }
                        }
                    }
                }
            }

            this.drawLayout(canvas, 0.0F, 0.0F);
        }

        public void drawAt(Canvas canvas, float x, float y) {
            this.drawLayout(canvas, x, y);
        }

        public abstract void drawLayout(Canvas canvas, float x, float y);

        /**
         * Draw order sets the stacking: stroke below, then four shadow copies offset diagonally by
         * ʻʾ, then the fill on top; with ʻʾ 2 at (10, 20) the copies land at (8, 18), (12, 18),
         * (12, 22) and (8, 22).
         */
        public void drawGlyph(Canvas canvas, String s, float x, float y) {
            if (this.strokePaint != null) {
                canvas.drawText(s, x, y, this.strokePaint);
            }

            float offset;
            if (this.shadowPaint != null) {
                offset = this.element.ʻʾ;
                canvas.drawText(s, x - offset, y - offset, this.shadowPaint);
                canvas.drawText(s, x + offset, y - offset, this.shadowPaint);
                canvas.drawText(s, x + offset, y + offset, this.shadowPaint);
                canvas.drawText(s, x - offset, y + offset, this.shadowPaint);
            }

            canvas.drawText(s, x, y, this.paint);
        }
    }

    public class HorizontalTextDrawer extends TextDrawer {
        public HorizontalTextDrawer(StickerTextElement sticker, int width, int height, String text) {
            super(sticker, width, height, text);
        }

        @Override
        public void drawLayout(Canvas canvas, float dx, float dy) {
            // Every draw copies the layout bounds into the element, so they reflect the last
            // layout drawn.
            this.element.bounds.set(this.layout.getBounds());
            float metrics = Math.abs(this.paint.ascent()) - this.paint.descent();
            // ascent is negative, so this places the baseline inside the line; ascent -30, descent
            // 8 and line height 40 give (30 - 8) / 2 + 20 = 31 below line.y.
            float offsetY = metrics / 2.0F + this.layout.getLineHeight() / 2.0F;

            for (ItemViewUtils.TextLine line : this.layout.getLines()) {
                // Widths are measured per character so each glyph can be drawn on its own with
                // extra spacing between.
                float[] wid = new float[line.text.length()];
                this.paint.getTextWidths(line.text, wid);
                float offsetX = line.x;
                float baseY = line.y + offsetY;

                for (int j = 0; j < line.text.length(); ++j) {
                    this.drawGlyph(canvas, String.valueOf(line.text.charAt(j)), offsetX + dx, baseY + dy);
                    // Advance per glyph: width plus ʾʾ, plus twice ʻʾ with shadows on, plus twice
                    // ˋˋ when ˉˉ is positive; width 20, ʾʾ 4, ʻʾ 1 and ˉˉ 0 give 26.
                    offsetX += wid[j] + (float) this.element.ʾʾ
                            + (this.element.ʻʾ > 0.0F ? this.element.ʻʾ * 2.0F : 0.0F)
                            + (this.element.ˉˉ > 0.0F ? this.element.ˋˋ * 2.0F : 0.0F);
                }
            }
        }
    }

    public class VerticalTextDrawer extends TextDrawer {
        public VerticalTextDrawer(StickerTextElement sticker, int width, int height, String text) {
            super(sticker, width, height, text);
        }

        @Override
        public void drawLayout(Canvas canvas, float dx, float dy) {
            this.element.bounds.set(this.layout.getBounds());
            float metrics = Math.abs(this.paint.ascent()) - this.paint.descent();
            float offsetY = metrics / 2.0F + this.layout.getLineHeight() / 2.0F;
            canvas.save();

            for (ItemViewUtils.TextLine line : this.layout.getLines()) {
                // In a column line.x stays fixed and line.y starts the column; each character
                // moves down by the line height plus the same shadow and stroke extras as rows,
                // without ʾʾ.
                float x = line.x;
                float offsetX = line.y + offsetY;

                for (int j = 0; j < line.text.length(); ++j) {
                    this.drawGlyph(canvas, String.valueOf(line.text.charAt(j)), x + dx, offsetX + dy);
                    offsetX += this.layout.getLineHeight()
                            + (this.element.ʻʾ > 0.0F ? this.element.ʻʾ * 2.0F : 0.0F)
                            + (this.element.ˉˉ > 0.0F ? this.element.ˋˋ * 2.0F : 0.0F);
                }
            }

            canvas.restore();
        }
    }

    /**
     * An inner class, so a task can reach its helper's markFinished; cancelled is volatile because
     * cancel may set it on a thread other than the one running the task.
     */
    public abstract class CancellableTask implements Runnable {
        public volatile boolean cancelled = false;
    }
}
