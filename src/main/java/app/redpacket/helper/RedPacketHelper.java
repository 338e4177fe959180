/*
 * Supplies the red packet web pages and the wording for the red packet entry. Page URLs come from
 * the remote config, and a blank or absent value falls back to the built-in defaults. The openers
 * wrap a URL in a browser intent and start it from the caller's context. The main-page opener also
 * appends caller parameters and a night-mode flag to the URL. The wording depends on counts stored
 * per user id, which is read from the stored OAuth session.
 */
package app.redpacket.helper;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.model.pojo.WeiXinUserInfo;
import com.tencent.news.ui.redpacket.RedpacketUpdateInfo;
import com.tencent.news.webview.utils.WebBrowserIntent;

import app.article.meta.RemoteConfigHelper;
import app.prefs.RedPacketPrefs;
import app.prefs.WeixinSp;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;

import java.util.Map;

/**
 * 红包帮助类
 */
public class RedPacketHelper {

    public static String TAG = "RedPacketHelper";
    /**
     * 默认H5地址
     */
    public static String DEFAULT_HOME_URL = "https://view.news.example/bonus";
    /**
     * Fallback for getRuleUrl, used when the remote config is missing or its rule URL is blank.
     */
    public static String DEFAULT_RULE_URL = "https://view.news.example/bonus/rule";

    public static final String REDPACKET_RULE_TITLE = "分享奖励红包-活动规则";
    public static final String REDPACKET_LABEL = "红包";
    public static final String REDPACKET_SCHEME = "redpacket";

    public static final String PAGE_SCHEMA = "RedpacketPageSchema";
    public static final String DEFAULT_SCHEME_FROM = "RedpacketPage";
    public static final String RULE_SCHEME_FROM = "RedpacketRule";
    public static final String INTERESTS_TAG = "interests_tag";

    /**
     * 读取h5url
     */
    public static String getRedPacketUrl() {
        RemoteConfig config = RemoteConfigHelper.getInstance().getConfig();
        if (config != null) {
            String url = config.redpacketH5Url;
            // A whitespace-only value counts as unset, but a usable value is returned untrimmed.
            if (url != null && url.trim().length() > 0) {
                return url;
            }
        }
        return DEFAULT_HOME_URL;
    }

    /**
     * 打开规则页
     */
    public static void openRulePage(Context context) {
        // Sharing and refresh are turned off for the rule page; the URL is resolved on each call,
        // so config changes apply the next time the page opens.
        Intent intent = new WebBrowserIntent.Builder(context)
            .url(getRuleUrl())
            .shareSupported(false)
            .needRefresh(false)
            .build();
        context.startActivity(intent);
    }

    /**
     * 读取h5规则页
     */
    public static String getRuleUrl() {
        RemoteConfig config = RemoteConfigHelper.getInstance().getConfig();
        if (config != null) {
            String url = config.redpacketRuleUrl;
            if (url != null && url.trim().length() > 0) {
                return url;
            }
        }
        return DEFAULT_RULE_URL;
    }

    /**
     * 取用户openid
     */
    public static String getOpenId() {
        // An empty string, not null, is returned when the session is unavailable or no user info
        // is stored; getRedPacketWording uses this value as the lookup key.
        String uinKey = "";
        if (WeixinSp.getOauth().isAvailable()) {
            WeiXinUserInfo userInfo = WeixinSp.getUserInfo();
            if (userInfo != null) {
                uinKey = userInfo.getOpenid();
            }
        }
        return uinKey;
    }

    public static boolean isRedPacketEnabled() {
        // Only a remote switch value of exactly 1 turns the feature on; 0, 2 or any other value
        // leaves it off unless both the debug build flag and the debug pref are set.
        boolean config = RemoteConfigHelper.getInstance().getConfig().redPacketSwitch == 1;
        return config || (DeviceConfig.isDebugMode() && RedPacketPrefs.isDebug());
    }

    public static void openRedPacketPage(Context context) {
        openRedPacketPageWithParams(context, null, null, false);
    }

    public static void openRedPacketPageWithParams(Context context, Map<String, String> param, String schemeFrom, boolean back2Main) {
        String paramUrl = "";
        if (param != null) {
            // Each pair is appended verbatim as "key=value&", in the map's iteration order. Blank
            // keys and null or empty values are dropped, and a trailing "&" is left in place. For
            // example, {a:"1", b:""} gives "a=1&".
            for (String key : param.keySet()) {
                if (key == null || key.trim().length() <= 0) {
                    continue;
                }
                String value = param.get(key);
                if (value != null && value.length() > 0) {
                    paramUrl += key + "=" + value + "&";
                }
            }
        }
        String url = getRedPacketUrl();
        // Without usable params the base URL is used as is, so the night flag below adds "?isnm=1"
        // instead of "&isnm=1".
        if(paramUrl != null && paramUrl.length() > 0){
            url = getRedPacketUrl() + "?" + paramUrl;
        }
        //获取当前是否是夜间模式
        boolean shouldOpenNightMode = ThemeManager.getInstance().usesAlternateTheme();
        if (shouldOpenNightMode) {
            if(url.contains("?")){
                url = url + "&isnm=1";
            }else{
                url = url + "?isnm=1";
            }
        }
        // A null or blank caller source is replaced, so the browser always receives a non-empty
        // scheme source.
        if (schemeFrom == null || schemeFrom.trim().length() == 0) {
            schemeFrom = RedPacketHelper.DEFAULT_SCHEME_FROM;
        }
        Intent intent = new WebBrowserIntent.Builder(context)
            .url(url)
            .schemeFrom(schemeFrom)
            .isBackToMain(back2Main)
            .shareSupported(false)
            .needRefresh(false)
            .build();
        intent.putExtra("ActivityPageTypeKey", "hongbao");
        context.startActivity(intent);
    }

    /**
     * 读取红包文案
     */
    public static String getRedPacketWording() {
        String openId = getOpenId();
        Pair<Integer, Integer> info = RedPacketPrefs.getPacketInfo(openId);
        if (info != null) {
            // The two stored counts are added together. For example, (2, 1) gives 3, so the result
            // is "3" plus the stored suffix, or "3个红包" when that suffix is blank.
            int count = info.first + info.second;
            if (count > 0) {
                String sWordingHave = RedPacketPrefs.getWordingHave();
                if (sWordingHave.trim().length() <= 0) {
                    sWordingHave = "个红包";
                }
                return count + sWordingHave;
            }
        }
        // Reached when no counts are stored or their sum is zero or less; a non-blank stored
        // "none" wording wins over the built-in default.
        String sWordingDefault = RedpacketUpdateInfo.sWordingDefault4None;
        String sWordingNone = RedPacketPrefs.getWordingNone();
        if (sWordingNone.trim().length() > 0) {
            sWordingDefault = sWordingNone;
        }
        return sWordingDefault;
    }

}
