/*
 * Supplies default and placeholder bitmaps from drawable resources and memoizes them in one shared
 * LRU cache keyed by resource id and, optionally, size. getCachedDrawable decodes a resource
 * unchanged. getOrCreate and createPlaceholder draw the resource centred on a background-coloured
 * canvas of the requested size. A cached bitmap that has been recycled is decoded or drawn again,
 * then cached anew.
 */
package image.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.tencent.R;

import app.common.utils.CommonUtils2;
import app.util.ThemeManager;
import app.core.lib.util.DeviceConfig;
import app.util.TraceUtil;

public class DefaultBitmaps {

    public static LruBitmapCache CACHE = null;

    static
    {
        // The cache limit scales with the device memory class: a class of 64 gives 64/32 = 2, so
        // 1024*1024*2 = 2097152, and any result below 2 is raised to 1.
        float availableMemory = DeviceConfig.getMemoryClassRaw() / 32f ;
        int cacheSize = (int) (1024 * 1024 * availableMemory);
        cacheSize = cacheSize > 1 ? cacheSize : 1;
        CACHE = new LruBitmapCache(cacheSize);
    }

    /**
     * Several accessors share just two drawables, so they return the same cached bitmap.
     */
    public static Bitmap getSmallLogo() {
        return getCachedDrawable(R.drawable.default_small_logo);
    }
    public static Bitmap getSmallLogoAlt() {
        return getCachedDrawable(R.drawable.default_small_logo);
    }
    public static Bitmap getBigLogo() {
        return getCachedDrawable(R.drawable.default_big_logo);
    }
    public static Bitmap getBigLogoB() {
        return getCachedDrawable(R.drawable.default_big_logo);
    }
    public static Bitmap getBigLogoC() {
        return getCachedDrawable(R.drawable.default_big_logo);
    }
    public static Bitmap getSmallLogoB() {
        return getCachedDrawable(R.drawable.default_small_logo);
    }

    public static Bitmap getTagImage() {
        return getCachedDrawable(R.drawable.kk_list_item_tag_imag);
    }

    public static Bitmap getWeiboVip() {
        return getCachedDrawable(R.drawable.weibo_vip);
    }

    public static Bitmap getSettingHead() {
        return getCachedDrawable(R.drawable.setting_head_icon);
    }


    /**
     * The key for a plain resource is its id alone; a failed decode returns null and caches
     * nothing.
     */
    public static Bitmap getCachedDrawable(int resId) {
        String cacheKey = buildKey(resId,0,0);
        Bitmap bitmap = CACHE.get2(cacheKey);
        if(bitmap == null || bitmap.isRecycled()) {
            bitmap = TraceUtil.decodeResourceArgb(CommonUtils2.getApplication().getResources(), resId);
            if (bitmap != null)
            {
                CACHE.put(cacheKey, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Without a size the key is just the id, e.g. "123"; with 100x50 it becomes "123100x50".
     */
    public static String buildKey(int resource, int width, int height) {
        if(width == 0 && height == 0) {
            return String.valueOf(resource);
        }

        return new StringBuilder(64).append(resource).append(width).append('x').append(height).toString();
    }

    public static Bitmap getOrCreate(int resource, int width, int height) {
        String cacheKey = buildKey(resource,width, height);
        Bitmap bitmap = CACHE.get2(cacheKey);
        if(bitmap == null || bitmap.isRecycled()) {
            bitmap = createPlaceholder(resource, width, height);
            if (bitmap != null)
                CACHE.put(cacheKey, bitmap);
        }
        return bitmap;
    }


    /**
     * The resource is scaled down, keeping its aspect ratio, to fit reqw by reqh. For a 200x100
     * image into 100x100, the ratios 0.5 and 1.0 give 0.5, so it is drawn at 100x50 with offsets 0
     * and 25. A smaller image keeps scale 1 and is centred.
     */
    public static Bitmap createPlaceholder(int resid, int reqw, int reqh) {
        try {
            final Resources resources = CommonUtils2.getApplication().getResources();

            int resColor = ThemeManager.getInstance().isNightMode() ? resources.getColor(R.color.default_logo_bg_color)
                    : resources.getColor(R.color.default_logo_bg_color);
            Bitmap img = TraceUtil.decodeResourceArgb(resources, resid);
            float scale = 1;//图片缩放率
            int imgL = 0;//图片漂移位置
            int imgT = 0;
            Bitmap target = Bitmap.createBitmap(reqw, reqh, Config.ARGB_8888);
            if (img != null) {
                if (img.getWidth() > reqw || img.getHeight() > reqh) {// 如果原图像比目标大，则做缩小动作
                    float tmpscale = (float) target.getWidth() / (float) img.getWidth();
                    float tmpscale2 = (float) target.getHeight() / (float) img.getHeight();
                    if (tmpscale < tmpscale2) {//取较小的缩放率
                        scale = tmpscale;
                    }else {
                        scale = tmpscale2;
                    }
                }
                imgL = (target.getWidth() - (int) (img.getWidth() * scale)) / 2;
                imgT = (target.getHeight() - (int) (img.getHeight() * scale)) / 2;
            }
            Canvas canvas = new Canvas(target);
            Paint p = new Paint();
            Matrix m = new Matrix();

            p.setAntiAlias(true);
            canvas.drawColor(resColor); // 整个背景
            m.setScale(scale, scale);
            m.postTranslate(imgL, imgT);
            if (img != null) { // 如果原来图片不存在就不渲染新图片上去
                canvas.drawBitmap(img, m, p);
                // The decoded source is drawn only once into target, so it is recycled at once to
                // free its memory.
                if (img != null && !img.isRecycled()) {
                    img.recycle();
                    img = null;
                }
            }
            return target;
        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
        }
        // Out-of-memory errors and exceptions, such as a zero requested size, both return null,
        // and getOrCreate then caches nothing.
        return null;
    }

    public static Bitmap getDefaultBitmap() {
        return getBigLogo();
    }

    /**
     * The cached bitmap of a drawable resource, decoded on first use.
     */
    public static Bitmap getBitmap(int resId) {
        return getCachedDrawable(resId);
    }

    public static Bitmap get(int resId) {
        return getCachedDrawable(resId);
    }
}
