/*
 * Contract for density strategies, plus ScreenUtil, the dp/px and physical-size helpers they use.
 * ScreenUtil reads the system density from Resources.getSystem() for screen measurements. dp2px
 * and px2dp instead use the application's display metrics, which setDensity rewrites.
 */
package screen.adapt;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.common.utils.CommonUtils2;
import app.display.DisplayUtil;

public interface ScreenAdapter {
    public float getScale();

    public void applyDensity(Context applicationContext);



    public static class ScreenUtil {
        public static final float ROUNDING_OFFSET = 0.5f;

        public static int dp2px(int dpValue) {
            // Adds 0.5 before truncating, which rounds half up for non-negative values; for
            // example, 10 dp at density 2.88 gives 29.3, then 29.
            return (int) (dpValue * getAppDensity() + ROUNDING_OFFSET);
        }

        public static float getAppDensity() {
            return CommonUtils2.getApplication().getResources().getDisplayMetrics().density;
        }

        public static float getSystemDensity() {
            return Resources.getSystem().getDisplayMetrics().density;
        }

        /**
         * Long screen side in dp, truncated to a whole number but returned as a float; 0 when the
         * density is 0.
         */
        public static float getMaxDp() {
            final float density = getSystemDensity();
            if (density == 0) {
                return 0;
            }
            final float maxDp = getMaxPixelSize() / density;
            return (int) maxDp;
        }

        public static float getHeightInches() {
            final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            final float ydpi = displayMetrics.ydpi;
            if (ydpi == 0) {
                return 0f;
            }

            // The long side divided by the vertical dpi gives inches; a zero ydpi returns 0.
            return getMaxPixelSize() / ydpi;
        }

        public static int getMaxPixelSize() {
            return Math.max(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight());
        }

        /**
         * Short side in dp, truncated; for example, 1080 px at density 3.0 gives 360.
         * DefaultAdaptStrategy divides this by the design width.
         */
        public static int getMinDp() {
            final float density = getSystemDensity();
            if (density == 0) {
                return 0;
            }
            final float minDp = getMinPixelSize() / density;
            return (int) minDp;
        }

        public static int px2dp(int pxValue) {
            return (int) (pxValue / getAppDensity() + ROUNDING_OFFSET);
        }

        public static float getWidthInches() {
            final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            final float xdpi = displayMetrics.xdpi;
            if (xdpi == 0) {
                return 0f;
            }
            // Short side over horizontal dpi, while getHeightInches pairs the long side with ydpi.
            return getMinPixelSize() / xdpi;
        }

        public static int getMinPixelSize() {
            return Math.min(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight());
        }

        public static double getDiagonalInches() {
            final float width = getWidthInches();
            final float height = getHeightInches();
            // Pythagoras over the two side lengths; the result is 0 when both dpi values are 0.
            return Math.sqrt(width * width + height * height);
        }
    }
}
