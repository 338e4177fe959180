/*
 * Caches the value from StatConfig.getMid in a static field. While the cache is null or empty,
 * each call looks it up again, and a thrown Throwable is logged and the old value returned.
 */
package ad.video.items;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.odk.StatConfig;

import app.download.config.Logger2;

/***
 * Ad utils
 */
public class AdUtils {
    public static final String TAG = "TVKAdManager[TVKAdUtils.java]";
    public static String cachedMid;

    public static String getMid(Context context) {
        if (!TextUtils.isEmpty(cachedMid)) {
            return cachedMid;
        }
        try {
            cachedMid = StatConfig.getMid(context);
        } catch (Throwable exp) {
            Logger2.error(TAG, exp);
        }
        return cachedMid;
    }
}
