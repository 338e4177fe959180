/*
 * Wraps a skin bitmap in a drawable, using nine-patch stretching only when the bitmap carries a
 * valid compiled chunk and otherwise falling back to a plain bitmap drawable. It also reports a
 * skin display failure as a custom stat event plus a debug log, and exposes public string
 * constants for a log tag and names of check steps.
 */
package channel.bar.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.tencent.news.system.PropertiesSafeWrapper;

import androidx.annotation.NonNull;

import app.common.utils.CommonUtils2;
import app.util.AppLog;
import app.util.BossStat;

/**
 * 皮肤工具类
 */

public class BarSkinHelper {

    public static final String BAR_SKIN_TAG = "barskinhelper";

    public static final String CHECK_TIME = "checkTime";
    public static final String CHECK_JSON_DATA = "checkJsonData";//检查json数据
    public static final String CHECK_IMAGE_DATA_ON_DISK = "checkImageDataOnDisk";//检查磁盘中的皮肤文件
    public static final String CHECK_LOTTIE_ON_DISK = "checkLottieOnDisk";//检查LOTTIE文件

    /**
     * if check ninepatch png valid
     * 检查9.png是否合法
     */
    @NonNull
    public static Drawable buildDrawable(Context context, Bitmap barSkinBitmap) {

        // The chunk is null for a bitmap decoded without nine-patch data, as from a plain PNG or a
        // raw source.
        byte[] chunk = barSkinBitmap.getNinePatchChunk();

        // Both checks are needed: a non-null chunk can still be in the wrong format, and passing
        // it to NinePatchDrawable would then misbehave.
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            AppLog.info(BAR_SKIN_TAG, "already compiled, good to use...");
            // An empty Rect gives the drawable zero padding, and the null source name is only a
            // debugging label.
            return new NinePatchDrawable(context.getResources(), barSkinBitmap, chunk, new Rect(), null);
        }

        CommonUtils2.getErrorHandler().e(BAR_SKIN_TAG, "invalid nine patch bitmap...");
        // The fallback still returns a non-null drawable, which keeps the @NonNull contract; the
        // image then scales as a whole instead of stretching its patches.
        Drawable bitmapDrawable = new BitmapDrawable(context.getResources(), barSkinBitmap);
        return bitmapDrawable;
    }

    /**
     * The same reason text goes both into the event property and into the debug log, so the two
     * can be matched.
     */
    public static void reportShowFailure(String reason) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("reason", reason);
        BossStat.trackCustomEvent(CommonUtils2.getApplication(), "failShowSkin", properties);
        CommonUtils2.getErrorHandler().d("bossFailShowSkin", reason);
    }

}
