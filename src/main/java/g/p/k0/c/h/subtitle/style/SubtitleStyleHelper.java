/*
 * Builds default subtitle style parameters and sizes the maximum width from the device's longer
 * screen side, which is measured once and cached in a static field.
 */
package g.p.k0.c.h.subtitle.style;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import media.player.config.SdkConfigHelper;
import app.download.config.Logger2;

public class SubtitleStyleHelper {

	/**
	 * Zero means the screen has not been measured yet; a failed measurement leaves it at zero, so
	 * the next call tries again.
	 */
	public static int cachedScreenSize = 0;

	public static SubtitleStyles.StyleParams createDefaultStyle() {
		SubtitleStyles.StyleParams params  = new SubtitleStyles.StyleParams();
		params.screenMaxSize = getScreenSize(SdkConfigHelper.getAppContext());
		params.lineHeight = 16;
		params.textSize = 18;
		params.textSizeLarge = 18;
		params.shadowRadius = 5;
		params.marginTop = 19;
		params.width = 100;
		params.height = 100;
		// Falls back to 1920 when the measurement failed, so maxWidth then becomes 1920 - 200 =
		// 1720.
		if (params.screenMaxSize <= 0) {
			params.screenMaxSize = 1920;
		}
		params.maxWidth = params.screenMaxSize - 200;
		params.marginBottom = 30;
		params.marginLeft = 60;
		params.marginRight = 60;
		return params;
	}

	/**
	 * Returns the longer of the width and height, so a 1080 x 2340 display gives 2340 in either
	 * orientation.
	 */
	public static int getScreenSize(Context context) {
		if (cachedScreenSize != 0) {
			return cachedScreenSize;
		}

		try {
			WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			window.getDefaultDisplay().getMetrics(displayMetrics);
			int screenWidth = displayMetrics.widthPixels;
			int screenHeight = displayMetrics.heightPixels;
			cachedScreenSize = Math.max(screenHeight, screenWidth);
		} catch (Throwable e) {
			Logger2.error("TVKPlayer", e);
		}
		return cachedScreenSize;
	}
}
