/*
 * Decides whether the detail page uses the white theme and paints text in fixed dark or grey
 * colours. isWhiteTheme checks two debug preference overrides first, then a result cached in
 * static fields, and only then reads the remote config once. The colour setters call
 * TextView.setTextColor directly and skip null views, so they bypass any theme mode.
 */
package g.p.e0.videopage;

import android.graphics.Color;
import android.widget.TextView;

import app.article.meta.RemoteConfigHelper;
import app.log.upload.UploadLog;
import app.prefs.AppPreferences;
import app.core.lib.util.DeviceConfig;

import com.tencent.news.model.pojo.RemoteConfig;

/**
 * 详情页白色主题
 */
public class WhiteThemeHelper {

    public static final String TAG = "KkWhiteThemeHelper";
    // 白色
    public static int whiteColor = Color.parseColor("#ffffff");
    // 接口返回的返回值缓存
    public static boolean cachedResult = false;
    // 等于true则不再请求缓存
    public static boolean hasCachedResult = false;

    public static boolean isEnabled() {
        return true;
    }

    /**
     * The "close" override is checked first, so it wins when both debug preferences are set;
     * neither applies outside debug mode.
     */
    public static boolean isWhiteTheme() {
        //调试模式下关闭白色主题
        if (DeviceConfig.isDebugMode() && AppPreferences.getBooleanPreference("sp_key_video_list_white_mode_close",
                false)) {
            return false;
        }
        //调试模式下打开白色主题
        if (DeviceConfig.isDebugMode() && AppPreferences.getBooleanPreference("sp_key_video_list_white_mode", false)) {
            return true;
        }

        //如果缓存有值则返回
        if (hasCachedResult) {
            // The cache is checked after the debug overrides, so toggling those preferences still
            // takes effect at once in debug builds.
            return cachedResult;
        }

        //从RemoteConfig接口获取返回值
        RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getConfig();
        // Only a switch value of exactly 1 enables the theme; a null config counts as disabled.
        if (remoteConfig != null && remoteConfig.immersivePageLightShadeSwitch == 1) {
            cachedResult = true;
        } else {
            cachedResult = false;
        }

        // Once set, the result is never read again from the remote config, so a config that is
        // missing on the first call keeps the answer false until hasCachedResult is reset.
        hasCachedResult = true;
        UploadLog.logInfoAlt(TAG, "not isInvoked, result is : " + cachedResult);
        return cachedResult;
    }

    /**
     * 设置深色字体
     */
    public static void setDarkTextColors(TextView... textList) {
        if (textList != null) {
            for (TextView t : textList) {
                setDarkTextColor(t);
            }
        }
    }

    public static void setDarkTextColor(TextView textView) {
        if (textView != null) {
            // A fixed colour is used regardless of the theme mode.
            textView.setTextColor(Color.parseColor("#222222"));
        }
    }

    /**
     * 设置灰色字体
     */
    public static void setGreyTextColors(TextView... textList) {
        if (textList != null) {
            for (TextView t : textList) {
                setGreyTextColor(t);
            }
        }
    }

    public static void setGreyTextColor(TextView textView) {
        if (textView != null) {
            textView.setTextColor(Color.parseColor("#848e98"));
        }
    }

}
