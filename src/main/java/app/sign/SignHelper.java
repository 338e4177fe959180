/*
 * Opens the daily sign-in web page and keeps a weak reference to the user-center view so that
 * sign-in changes can refresh it. The page URL is the test page in debug testing, otherwise the
 * signH5Url common value, otherwise the built-in default. openSignWebPage adds the current alverex
 * value to that URL and starts a browser activity with it. updateSignPoints writes new points into
 * the guest info before refreshing the bound view, and a refresh only reaches a view after
 * bindUserCenterView has stored one.
 */
package app.sign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.ui.my.UserCenterView;
import com.tencent.news.webview.utils.WebBrowserIntent;

import app.activity.hierarchy.ActivityHierarchyManager;
import app.log.upload.UploadLog;
import app.valtalio.AlveRexSdk;
import app.elravel.ElraVelUtil;
import app.user.session.UserInfoManager;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/** 天天签到H5页面的封装调用工具类 */
public class SignHelper {
    /**
     * Log tag used by updateSignPoints.
     */
    public static final String TAG = "FlexHelper";
    public static final String FLEX_PAGE_NAME = "FlexPage";
    public static final String SIGN_PAGE_TYPE = "sign";
    public static final String SIGN_DEFAULT_URL = "https://portal.example/signin/";
    public static final String SIGN_TITLE = "天天签到";

    /**
     * This is null until bindUserCenterView receives a non-null view, and get() may return null
     * once the view has been collected.
     */
    public static WeakReference<UserCenterView> userCenterRef;


    /** 跳转可见页面 */
    public static void openSignPage(final Context context, final String type) {
        // This passes no extra params and leaves quick return to the main page off.
        openSignWebPage(context, null, false, type);
        SignEntranceTracker.reportSignEntranceClick(type);
    }

    /** 获取 url */
    public static String getSignH5Url() {
        // 调试模式 & 调试属性开
        if (DeviceConfig.isDebugMode() && SignPrefs.isTesting2()) {
            // Debug mode and the testing2 flag must both be on; the test page path is then
            // appended to the default base URL.
            return SIGN_DEFAULT_URL + "v3/index_test.htm";
        }
        // 设置url
        String url = CommonValuesHelper.get("signH5Url", "");
        // An empty or missing common value falls through to the default URL.
        if (!StringUtils.isEmpty(url)) {
            return url;
        }
        // 实在没url则使用默认
        return SIGN_DEFAULT_URL;
    }

    /** 签到功能是否开启 */
    public static boolean isSignSwitchOn() {
        // 调试模式 & 调试属性开
        if (DeviceConfig.isDebugMode() && SignPrefs.isTesting()) {
            return true;
        }

        // 云通道属性
        String sign = CommonValuesHelper.get("signSwitch", "0");
        // Only the text 1, in any case, turns the feature on; a missing key reads as 0, which
        // means off.
        return "1".equalsIgnoreCase(sign);
    }

    public static void logSignClick(final String type) {
    }

    public static void openSignPageFromActivity() {
        // If the hierarchy manager has no activity at index 1, nothing is opened and no click is
        // reported.
        Activity act = ActivityHierarchyManager.getActivityFromTop(1);
        if(act == null) {
            return;
        }
        openSignPage(act, "sevenSign");
    }

    public static void refreshUserCenterView() {
        if(userCenterRef != null) {
            UserCenterView view = userCenterRef.get();
            if(view != null) {
                view.refreshFlexEntry();
            }
        }
    }

    public static void openSignWebPage(final Context context, final Map<String, String> params, final boolean isBackToMain, final String type) {
        Map<String, String> pm = null;
        // A caller's map is used as is, so it also gains the alverex entry.
        if(params != null) {
            pm = params;
        } else {
            pm = new HashMap<>();
        }
        // 签到url中需要放入当前用户的 alverex
        pm.put("alverex", AlveRexSdk.getInstance().getAlveRex());

        // 补齐url的参数
        String url = ElraVelUtil.appendParams(pm, getSignH5Url());

        // 将url及相关信息交给WebBrowserIntent处理
        Intent intent = new WebBrowserIntent.Builder(context).url(url).shareSupported(false)
                .titleBarTitle(SIGN_TITLE).schemeFrom(FLEX_PAGE_NAME)
                // 是否启用快速回退到首页
                .isBackToMain(isBackToMain).build();
        // A type of fromCell gets page type jifen; any other type, null included, gets sign.
        if("fromCell".equals(type)) {
            intent.putExtra("ActivityPageTypeKey", "jifen");
        } else {
            intent.putExtra("ActivityPageTypeKey", SIGN_PAGE_TYPE);
        }

        // 正式启动
        context.startActivity(intent);
    }

    public static void updateSignPoints(String points) {
        GuestInfo guestInfo = UserInfoManager.getGuestInfo();
        if(guestInfo != null) {
            UploadLog.logInfoAlt(TAG, String.format("[@updateSignPoints] old:%s/new:%s",
                    guestInfo.signPoints, points));
            // String.valueOf turns a null points argument into the text null.
            guestInfo.signPoints = String.valueOf(points);
        }

        // The view is refreshed even when there is no guest info to update.
        refreshUserCenterView();

        // 弹Toast提示
        if(DeviceConfig.isDebugMode() && SignPrefs.isTesting()) {
            TipsToast2.getInstance().showTips("(@debug)" +
                    "调用了syncSignPointUpdateInfo(" + points + ")");
        }
    }

    public static void bindUserCenterView(UserCenterView view) {
        // A null view leaves any earlier reference in place.
        if(view != null) {
            // 记录我的view的引用
            userCenterRef = new WeakReference<>(view);
        }
    }

    public static void notifyUserCenterSignChanged() {
        if(userCenterRef != null) {
            UserCenterView view = userCenterRef.get();
            if(view != null) {
                view.updateFlexEntryVisibility();
            }
        }
    }

}
