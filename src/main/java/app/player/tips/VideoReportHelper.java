/*
 * Static bridge between the video player and the app's services. It answers device, network,
 * remote-config and login questions, forwards logs and notices, and reports playback events.
 * buildReportJson gathers device, account, page, A/B-test and launch-source data into a
 * VideoReportInfo and serializes it with Gson. The reportPlayTime variants and reportVideoEvent
 * each fill a property set and hand it to CommonParams. Login goes through registerLoginListener,
 * which parks the caller in the static loginListener before starting login; LoginListenerAdapter
 * later delivers the result to that slot and empties it. The static fields are mutable state
 * shared by every caller.
 */
package app.player.tips;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.news.managers.EventNoticeManager;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.VideoReportInfo;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.BaseActivity;

import app.valtalio.BeaconManager;
import app.valtalio.CommonParams;
import app.valtalio.AlveRexSdk;
import app.prefs.AppPreferences;
import app.prefs.MainAccountStore;
import app.prefs.WeixinSp;
import app.article.meta.RemoteConfigHelper;
import app.core.lib.util.DeviceConfig;
import app.util.DialogUtils;
import app.util.ThemeManager;
import app.device.DeviceUtils2;
import app.device.NewsInstallChannelUtil;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import app.log.upload.UploadLog;
import app.launch.source.LaunchState;
import app.video.report2.VideoPageState;
import app.screenshot.abtest.AbTestBucketManager;
import app.report2.ItemExposeReporter;
import tips.toast.TipsToast2;
import g.p.e0.d2.login.AbsLoginSubscriber;
import g.p.e0.r2.callback.LoginResultListener;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VideoReportHelper {

    public static final String ACTION_PLAY_VIDEO = "com.tencent.news.play_video";
    public static final String EXTRA_POSITION = "com.tencent.news.play.video.position";
    public static final String EXTRA_COPYRIGHT = "com.tencent.news.play.video.copyright";
    public static final String EXTRA_IS_PLAY_LIVE = "is_play_live";
    public static final String EXTRA_PLAY_VIDEO_URL = "com.tencent.play_video_url";
    public static final String PLUGIN_APPLICATION = "com.tencent.news.videopluginapplication";
    public static final String VIDEO_PLAY_MANAGER_CLASS = "com.tencent.news.videopluginapplication.player.manager.VideoPlayManager";

    public static final String EXTRA_VIDEO_CID = "com.tencent.news.video_cid";
    public static final String EXTRA_VIDEO_PID = "com.tencent.news.video_pid";
    public static final String EXTRA_DETAIL_CHANNEL_ID = "com.tencent_news_detail_chlid";
    public static final String EXTRA_NEWS_ID = "news_id";

    public static final int FLAG_VIDEO_ON = 1;

    public static final int REQUEST_LOGIN = 2001;
    public static final int REQUEST_PLAY = 1001;
    public static final int REQUEST_SHARE = 2002;

    public static final int REQUEST_DETAIL = 3001;
    public static final int REQUEST_DOWNLOAD = 3002;
    public static final int REQUEST_FAVOR = 3003;

    public static final int REQUEST_COMMENT = 3021;
    public static final int REQUEST_REPLY = 3022;

    public static final int REQUEST_WIFI = 6001;
    public static final int REQUEST_MOBILE = 6002;
    public static final int REQUEST_OFFLINE = 6003;
    public static final int REQUEST_SEARCH = 6004;

    public static final int REQUEST_SUBSCRIBE = 7001;

    public static final int REQUEST_UNSUBSCRIBE = 7002;

    public static final int REQUEST_CLEAR = 7003;


    public static final int MODE_FOUR = 4;
    public static final int MODE_THREE = 3;
    public static final int MODE_TWO = 2;

    public static final int MODE_FIVE_B = 5;
    public static final int MODE_FOUR_B = 4;
    public static final int MODE_THREE_B = 3;
    public static final int MODE_TWO_C = 2;
    public static final int MODE_ONE_B = 1;
    public static final int MODE_FIVE = 5;
    public static final int MODE_SIX = 6;

    public static final int MODE_FIVE_C = 5;
    public static final int MODE_FOUR_C = 4;
    public static final int MODE_TWO_A = 2;

    public static final int MODE_ALT_ONE = 1;
    public static final int MODE_ALT_THREE = 3;
    public static final int STATE_ZERO = 0;
    public static final int STATE_NONE = 0;
    public static final int STATE_TWO = 2;
    public static final int STATE_ONE = 1;

    public static boolean sOffByDefault = false;
    public static boolean sOnByDefault = true;

    /**
     * Set once the user agreed to play on the mobile network; cleared for each new video.
     */
    public static boolean sMobilePlayAllowed = false;

    /**
     * Starts true, and canReportNow sets it back to true after letting one call through in debug
     * mode. Nothing in this class sets it to false, so that one-time pass happens only after other
     * code clears it.
     */
    public static boolean sLoginChecked = true;

    /**
     * Single shared slot for whoever is waiting on a login result. registerLoginListener fills it
     * and LoginListenerAdapter reads and clears it. A second registration before the first result
     * arrives replaces the first listener, which is then never called.
     */
    public static LoginResultListener loginListener;

    /**
     * Reads the static slot at callback time rather than holding its own listener, so it notifies
     * whatever listener is stored when login finishes. It then empties the slot so a later login
     * cannot reach a stale listener.
     */
    public static class LoginListenerAdapter extends AbsLoginSubscriber {

        public LoginListenerAdapter() {

        }

        @Override
        public void onLoginCancel() {
            // Cancelling clears the slot without calling the listener, so the waiting caller
            // receives neither onLoginSuccess nor onLoginFailure.
            setLoginListener(null);
        }

        @Override
        public void onLoginSuccess(String mainName) {
            // If the slot is already null, the success is dropped and nothing is called.
            if (getLoginListener() != null) {
                getLoginListener().onLoginSuccess(mainName);
                setLoginListener(null);
            }
        }

        @Override
        public void onLoginFailure(String mainName) {
            if (getLoginListener() != null) {
                // The account name is not passed on, because LoginResultListener.onLoginFailure
                // takes no argument.
                getLoginListener().onLoginFailure();
                setLoginListener(null);
            }
        }
    }

    public static String getCookie() {
        return UserInfoManager.buildCookieString();
    }

    public static AlertDialog.Builder createAlertDialog(Context context) {
        return DialogUtils.createDefaultDialogBuilder(context);
    }

    public static String getAlveRex() {
        return AlveRexSdk.getInstance().getAlveRex();
    }

    public static int getScreenHeight() {
        return DeviceConfig.getDisplayMetrics2(Application.getInstance()).heightPixels;
    }

    public static int getScreenWidth() {
        return DeviceConfig.getDisplayMetrics2(Application.getInstance()).widthPixels;
    }

    public static void sendNotice(String s, String s1, String s2, String s3) {
        EventNoticeManager.getInstance().notifyVideoDanmu(s, s1, s2, s3);
    }

    public static void postNotice(String s, String s1) {
        EventNoticeManager.getInstance().notifyVideoFloat(s, s1);
    }

    /**
     * Logs only when debug mode and the video-save-log preference are both on; in every other case
     * the exception is discarded.
     */
    public static void logException(String tag, String message, Throwable e) {
        if (DeviceConfig.isDebugMode()) {
            if (AppPreferences.isVideoSaveLog()) {
                UploadLog.logWarning(tag, message, e);
            }
        }
    }

    public static void logInfo(String tag, String message) {
        UploadLog.logVerbose(tag, message);
    }

    public static void logWarning(String tag, String message) {
        UploadLog.logWarning(tag, message);
    }

    public static String getQqUin() {
        return UserInfoManager.getUserInfo().getQQUin();
    }

    /**
     * Example: in debug mode, with dynamic id disabled and sLoginChecked false, the first call
     * returns true and sets the flag, and later calls fall to the else branch. Outside that case
     * the result is true only until the like-guide animation has been marked shown.
     */
    public static boolean canReportNow() {
        // 调试模式下，标记被重置后放行一次
        if (DeviceConfig.isDebugMode() && !DeviceUtils2.isDynamicIdEnabled()
                && !sLoginChecked) {
            sLoginChecked = true;
            return true;
        } else {
            return !AppPreferences.isVideoLikeGuideAnimShown();
        }
    }

    /**
     * Missing remote config yields false, as does any value other than "0", so the SDK ads count
     * as disabled only on an explicit "0".
     */
    public static boolean isVideoSdkAdsDisabled() {
        RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getConfig();
        return remoteConfig != null
                && "0".equals(remoteConfig.getUseVideoSdkAds());
    }

    public static boolean isSdkReady() {
        return NetStatusUtils.isConnected();
    }

    public static boolean isVideoDebugEnabled() {
        return DeviceConfig.isDebugMode();
    }

    /**
     * Only marks the like-guide animation as shown; afterwards canReportNow returns false except
     * for its debug one-time pass.
     */
    public static void resetPlayerState() {
        AppPreferences.markVideoLikeGuideAnimShown();
    }

    /**
     * Only an exact 1 counts as blacklisted; a missing config or any other value gives false.
     */
    public static boolean isInHardwareDecBlackList() {
        RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getConfig();
        return remoteConfig != null && remoteConfig.getIsInBlackListForHardwardDec() == 1;
    }

    public static boolean isResearchSwitchOn() {
        RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getConfig();
        return remoteConfig != null && remoteConfig.iResearchSwitch == 1;
    }

    public static void removeFromCache(String tipText) {
        TipsToast2.getInstance().showGatedDefaultTips(tipText);
    }

    /**
     * Fills the caller's object in place, or a fresh one when null is passed, and overwrites every
     * field assigned below. Any value the caller put in those fields is lost, and the caller's
     * object stays changed after the call.
     */
    public static String buildReportJson(VideoReportInfo reportInfo) {
        if (reportInfo == null) {
            reportInfo = new VideoReportInfo();
        }
        reportInfo.IMEI = DeviceUtils2.getImei();
        reportInfo.qimei = BeaconManager.getInstance().getOldQimei();
        reportInfo.alverex = AlveRexSdk.getInstance().getAlveRex();
        reportInfo.cookie = getCookie();
        reportInfo.appVersion = DeviceConfig.getAppChannel();
        reportInfo.marketId = NewsInstallChannelUtil.getChannel();

        reportInfo.tagID = VideoPageState.getSubChannel();
        reportInfo.page_id = VideoPageState.getCurrentPage();
        reportInfo.ref_page_id = VideoPageState.getPreviousPage();

        reportInfo.globalInfo = AbTestBucketManager.getPersistedBucket();
        reportInfo.globalinfo_lite = AbTestBucketManager.getLiteBucket();
        reportInfo.delayGlobalInfo = AbTestBucketManager.getBucket();

        reportInfo.currentTabId = ItemExposeReporter.getCurrentTab();

        // Any entry source other than the three listed, including null, becomes "icon". For
        // example, a "push" launch fails the first two tests and sets "push".
        if ("mobileQQPush".equals(LaunchState.getEntrySource())) {
            reportInfo.startMethod = "mobileQQPush";
        }
        else if ("weixin".equals(LaunchState.getEntrySource())) {
            reportInfo.startMethod = "weixin";
        }
        else if ("push".equals(LaunchState.getEntrySource())) {
            reportInfo.startMethod = "push";
        }
        else {
            reportInfo.startMethod = "icon";
        }

        // uin or OpenId is filled only when a main account is available, and only for the "QQ" or
        // "WX" account types. Any other type leaves both fields as the caller set them. Example:
        // "WX" takes the open id from the Weixin store and leaves uin untouched.
        UserInfo mainInfo = UserInfoManager.getUserInfo();
        if (mainInfo.isMainAvailable()) {
            if ("QQ".equals(MainAccountStore.getMainAccount())) {
                reportInfo.uin = mainInfo.getQQUin();
            }
            else if ("WX".equals(MainAccountStore.getMainAccount())) {
                reportInfo.OpenId = WeixinSp.getUserInfo().getOpenid();
            }
        }
        return GsonProvider.getFullGson().toJson(reportInfo);
    }

    public static boolean isUserLoggedIn() {
        return UserInfoManager.getUserInfo().isMainAvailable();
    }

    public static boolean isOfflineCacheEnabled() {
        return ThemeManager.getInstance().usesAlternateTheme();
    }

    public static boolean isHardwareAccelerated() {
        return NetStatusUtils.isRoaming();
    }

    public static void attachOverlay(Context context, View view, int resId) {
        ThemeManager.getInstance().setViewBackground(context, view, resId);
    }

    public static LoginResultListener getLoginListener() {
        return loginListener;
    }

    /**
     * Returns the value just stored, so setLoginListener(null) returns null.
     */
    public static LoginResultListener setLoginListener(LoginResultListener listener) {
        loginListener = listener;
        return loginListener;
    }

    /**
     * The listener must be stored before login is launched, because the adapter looks it up only
     * when a result arrives. Login is started with type 2.
     */
    public static void registerLoginListener(LoginResultListener loginResultListener) {
        loginListener = loginResultListener;
        LoginDispatcher.launchLoginWithType(2, new LoginListenerAdapter());
    }

    /**
     * A null or empty channelId is sent as "-". newsId is joined to an empty string, so null
     * becomes the text "null", while the other ids pass through unchanged. The event goes out
     * through reportEventDirect.
     */
    public static void reportPlayTime(String channelId, String cid, String specialId, String newsId, String vid, boolean isLive) {
        PropertiesSafeWrapper pb = new PropertiesSafeWrapper();
        pb.setProperty("channelId", TextUtils.isEmpty(channelId) ? "-" : channelId);
        pb.setProperty("newsId", "" + newsId);
        pb.setProperty("vId", vid);
        pb.setProperty("specialID", specialId);
        pb.setProperty("cId", cid);
        pb.setProperty("isLive", isLive ? "1" : "0");
        CommonParams.reportEventDirect(Application.getInstance(), "itil_play_video_time", pb);
    }

    public static boolean isPadLayout(Context context) {
        return DeviceConfig.isInMultiWindow(context);
    }

    /**
     * A height is returned only for a BaseActivity with immersive mode on. Any other context, such
     * as the application context, gives 0.
     */
    public static int getStatusBarHeight(Context context) {

        if ((context instanceof BaseActivity ? ((BaseActivity) context).isImmersiveEnabled() : false)) {
            return DeviceConfig.getStatusBarHeight(context);
        } else {
            return 0;
        }
    }

    /**
     * Caller params are copied first, so the fixed keys written after them win on a clash. For
     * example, params with "vId"→"a" and vid "b" send "b". A null params map adds nothing.
     */
    public static void reportVideoEvent(String eventType, HashMap<String, String> params, String channelId, String cid, String specialId, String newsId, String vid, boolean isLive, String videoDef) {
        PropertiesSafeWrapper pb = new PropertiesSafeWrapper();
        if (params != null) {
            Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
            if (it != null) {
                for (; it.hasNext(); ) {
                    Map.Entry<String, String> entry = it.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    pb.setProperty(key, value);
                }
            }
        }

        pb.setProperty("channelId", channelId == null || "".equals(channelId) ? "-" : channelId);
        pb.setProperty("newsId", "" + newsId);
        pb.setProperty("vId", vid);
        pb.setProperty("specialID", specialId);
        pb.setProperty("cId", cid);
        pb.setProperty("isLive", isLive ? "1" : "0");
        // The definition key is sent only when a value is given; null omits it entirely.
        if (videoDef != null) {
            pb.setProperty("boss_video_definition", videoDef);
        }

        // Sent through reportEventForced, unlike the play-time methods.
        CommonParams.reportEventForced(Application.getInstance(), eventType, pb);
    }

    /**
     * Same properties and null handling as reportPlayTime, but sent through
     * CommonParams.reportEvent instead of reportEventDirect.
     */
    public static void reportPlayTimeLegacy(String channelId, String cid, String specialId, String newsId, String vid, boolean isLive) {
        PropertiesSafeWrapper pb = new PropertiesSafeWrapper();
        pb.setProperty("channelId", channelId == null || "".equals(channelId) ? "-" : channelId);
        pb.setProperty("newsId", "" + newsId);
        pb.setProperty("vId", vid);
        pb.setProperty("specialID", specialId);
        pb.setProperty("cId", cid);
        pb.setProperty("isLive", isLive ? "1" : "0");
        CommonParams.reportEvent(Application.getInstance(), "itil_play_video_time", pb);
    }

    /**
     * Delegates to buildReportJson, so the passed object is filled in place the same way.
     */
    public static String getReportInfo(VideoReportInfo reportInfo) {
        return buildReportJson(reportInfo);
    }
}
