/*
 * Writes a target density into the application's display metrics, mirrors it into Bitmap's default
 * density through reflection, and copies the result into the given context's metrics. setDensity
 * is the entry point the strategies call, and setBitmapDefaultDensity and copyDensity are its
 * steps. adjustWebViewWidth separately corrects WebView widths on a few ROM and API-level
 * combinations.
 */
package screen.adapt;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import app.common.log.Log2;
import app.common.utils.CommonUtils2;
import app.util.AppLog;
import app.core.lib.util.DeviceConfig;
import app.util.RomUtil;
import app.netutil.StringUtils;

import java.lang.reflect.Field;

public class DensityAdaptUtil {
    public static final String TAG = "DensityAdaptUtil";

    public static void setDensity(Context activity, float density) {
        // Rejects zero or near-zero densities, such as those from a strategy built without a
        // scale, so the metrics are never collapsed to zero.
        if (density <= 0.01) {
            return;
        }

        DisplayMetrics dm = CommonUtils2.getApplication().getResources().getDisplayMetrics();
        dm.density = density;
        // scaledDensity is set equal to density, so sp units scale exactly like dp.
        dm.scaledDensity = dm.density;
        setBitmapDefaultDensity(density, dm);
        if (DeviceConfig.isDebugMode())
            AppLog.info(TAG, StringUtils.format("【当前适配】DM：%s", dm));

        //activity setup
        if (activity != null) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            copyDensity(dm, metrics);
        }
    }


    public static void setBitmapDefaultDensity(float density, DisplayMetrics dm) {
        // 160 is the platform baseline dpi, so a density of 2.88 gives 460.8, truncated to 460.
        int defaultDensityDpi = (int) ((density) * 160);

        //Java中还是可以反射的
        try {
            Class<Bitmap> bitmapClass = Bitmap.class;
            Field sDefaultDensity = bitmapClass.getDeclaredField("sDefaultDensity");
            sDefaultDensity.setAccessible(true);
            sDefaultDensity.set(null, defaultDensityDpi);
        } catch (Exception exc) {
            Log2.i2(TAG, "Fail to Set Bitmap sDefaultDensity, Use System Original DensityDpi:" + dm.densityDpi);
            return;
        }

        // Reached only when the reflection succeeded, which keeps densityDpi in step with the
        // Bitmap default.
        dm.densityDpi = defaultDensityDpi;
    }


    public static void copyDensity(DisplayMetrics source, DisplayMetrics target) {
        if (source == null || target == null) {
            return;
        }
        target.density = source.density;
        target.scaledDensity = source.scaledDensity;
        target.densityDpi = source.densityDpi;
    }


    public static int adjustWebViewWidth(WebView webView, int width) {
        boolean isVivo = Build.VERSION.SDK_INT == 25 && RomUtil.isVivo();
        boolean isOppo = Build.VERSION.SDK_INT == 25 && RomUtil.isOppo();
        boolean isZuk = Build.VERSION.SDK_INT == 24 && RomUtil.isZuk();

        if (!isOppo && !isVivo && !isZuk) {
            return width;
        }

        if (webView == null) {
            return width;
        }


        final float density = DeviceConfig.getDisplayDensity();
        // Divides by the WebView's current scale and multiplies by DeviceConfig's display density;
        // for example, 750 / 2.0 * 3.0 gives 1125. All other devices get the width back unchanged.
        return (int) (width / webView.getScale() * density);
    }
}
