/*
 * Holds build-specific switches, read once from app resources into a lazily created process-wide
 * instance. It combines them with the install channel and the remote config to decide whether
 * download, payment, update and splash-alert features appear. getInstance builds the object and
 * runs loadResources on its first call. loadResources copies each resource flag into a public
 * field and reads the alert-exists flag from the sp_splash_alert preferences. Many of the should
 * methods OR a local flag with isCloseAllDownloadApkPortal, where install channel "16" and then a
 * non-empty remote value override the local setting.
 */
package app.article.meta;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.news.R;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.system.Application;

import app.device.AppVersionUtil;
import app.device.NewsInstallChannelUtil;
import app.prefs.AppPreferences;
import app.prefs.UpdateVersionStore;
import app.util.MobileUtil;

public class OemConfig {

    public static final String TAG = "OemConfig";

    /**
     * Public and non-final, so code elsewhere can replace or clear it; getInstance builds a new
     * object only when it is null.
     */
    public static  OemConfig instance;

    public static final String KEY_ALERT_EXISTS = "key_alert_exists";

    public boolean autoCreateShortCut;

    public boolean hideExitToastTips;

    /**
     * Starts as true so update checks stay on if resources cannot be read; loadResources
     * overwrites it when a context is available.
     */
    public boolean checkUpdate = true;

    public int backendUpdateDays;

    public boolean hideCheckUpdateBeforeRemind;

    public boolean showSplashTips;

    public boolean showExitPushTips;

    public boolean hideHotApps;

    public boolean hideDetailPageAppDownload;

    public boolean forbidOpenApkUrl;

    public boolean hideUserCenterGame;

    public boolean hideGameChannelCell;

    public boolean hideRecommendActivity;

    public boolean hideReaderTab;

    public boolean hideUserCenterSuggest;

    public boolean pushCheckedStatus;

    public int adChid;

    public boolean closeAllDownloadApkPortal;

    public boolean closeAllPayPortal;

    /**
     * Stays "0" when no context is available. getUsingPhoneMarketDownload may return another value
     * per call without changing this field.
     */
    public String usingPhoneMarketDownload = "0";

    public boolean autoDownloadNewsApk;

    public boolean useLayerHardWare = false;

    /**
     * Read by getBackendUpdateDays, where "1" turns on the stored auto-update day count.
     */
    public String oemName = "0";



    /**
     * Both the creation and loadResources run while holding the class lock. Callers who go through
     * this method therefore see the object only after its fields are loaded, and two threads
     * cannot build separate objects.
     */
    public static synchronized OemConfig getInstance() {
        if (instance == null) {
            instance = new OemConfig();
            instance.loadResources();
        }

        return instance;
    }
    public boolean disableOffActivity;

    public boolean isAlertExists() {
        return alertExists;
    }

    /**
     * Mirrors the stored KEY_ALERT_EXISTS flag; setAlertExists updates both the preference and
     * this field.
     */
    public boolean alertExists = false;

    /**
     * Set to true by canShowSplashAlert whenever it returns true; nothing in this class sets it
     * back to false.
     */
    public boolean alertShown = false;
    public String splashAlertMessage;
    public boolean isChinaMobileOem;
    public boolean isHuaweiOem;
    public boolean isIvviOem;
    public boolean isJinliOem;

    public int getAdChid() {
        return adChid;
    }

    public String getSplashAlertMessage() {
        return splashAlertMessage;
    }

    public boolean isAutoDownloadNewsApk() {
        return autoDownloadNewsApk;
    }

    public boolean isChinaMobileOem() {
        return isChinaMobileOem;
    }

    public boolean isHideCheckUpdateBeforeRemind() {
        return hideCheckUpdateBeforeRemind;
    }

    public boolean isPushCheckedStatus() {
        return pushCheckedStatus;
    }

    public boolean isHuaweiOem() {
        return isHuaweiOem;
    }

    public boolean isJinliOem() {
        return isJinliOem;
    }

    /**
     * If getting the application throws or returns null, every field keeps its declared default.
     * For example, checkUpdate stays true and oemName stays "0".
     */
    private void loadResources() {
        Context context = null;
        try {
            context = Application.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (context != null && context.getResources() != null) {
            autoCreateShortCut = context.getResources().getBoolean(R.bool.oem_auto_create_short_cut);
            hideExitToastTips = context.getResources().getBoolean(R.bool.oem_hide_exit_toast_tips);
            backendUpdateDays = context.getResources().getInteger(R.integer.oem_show_backend_update_days);
            hideCheckUpdateBeforeRemind = context.getResources().getBoolean(R.bool.oem_hide_check_update_before_remind);
            showSplashTips = context.getResources().getBoolean(R.bool.oem_show_splash_tips);
            showExitPushTips = context.getResources().getBoolean(R.bool.oem_show_exit_push_tips);
            hideHotApps = context.getResources().getBoolean(R.bool.oem_hide_hot_apps);
            hideDetailPageAppDownload = context.getResources().getBoolean(R.bool.oem_hide_detail_page_app_download);
            forbidOpenApkUrl = context.getResources().getBoolean(R.bool.oem_forbid_open_apk_url);
            hideUserCenterGame = context.getResources().getBoolean(R.bool.oem_hide_user_center_game);
            hideGameChannelCell = context.getResources().getBoolean(R.bool.oem_hide_game_channel_cell);
            hideRecommendActivity = context.getResources().getBoolean(R.bool.oem_hide_recommend_activity);
            hideReaderTab = context.getResources().getBoolean(R.bool.oem_hide_reader_tab);
            hideUserCenterSuggest = context.getResources().getBoolean(R.bool.oem_hide_user_center_suggest);
            pushCheckedStatus = context.getResources().getBoolean(R.bool.oem_push_checked_status);
            adChid = context.getResources().getInteger(R.integer.oem_ad_param_CHID_VALUE);
            closeAllDownloadApkPortal = context.getResources().getBoolean(R.bool.oem_close_all_download_apk_portal);
            closeAllPayPortal = context.getResources().getBoolean(R.bool.oem_close_all_pay_portal);
            usingPhoneMarketDownload = context.getResources().getString(R.string.oem_using_phone_market_download);
            checkUpdate = context.getResources().getBoolean(R.bool.oem_check_update);
            splashAlertMessage = context.getResources().getString(R.string.oem_splash_alert_message);
            oemName = context.getResources().getString(R.string.isoem);
            autoDownloadNewsApk = context.getResources().getBoolean(R.bool.oem_auto_download_news_apk);
            useLayerHardWare = context.getResources().getBoolean(R.bool.oem_use_layer_hard_ware);
            isChinaMobileOem = context.getResources().getBoolean(R.bool.is_china_mobile_oem);
            isHuaweiOem = context.getResources().getBoolean(R.bool.is_huawei_oem);
            oemName = context.getResources().getString(R.string.isoem);
            disableOffActivity = context.getResources().getBoolean(R.bool.disable_offactivity);
            isIvviOem = context.getResources().getBoolean(R.bool.is_ivvi_oem);
            isJinliOem = context.getResources().getBoolean(R.bool.is_jinli_oem);
            // This flag comes from preferences rather than resources, so once setAlertExists
            // writes it, the value persists across launches.
            alertExists = context.getSharedPreferences("sp_splash_alert", Context.MODE_PRIVATE)
                    .getBoolean(KEY_ALERT_EXISTS, false);
        }
    }

    /**
     * With days = 3, the stored update time becomes the current time in seconds plus 3 × 86400 =
     * 259200; the 60L literal makes the product long. For zero or negative days only the field is
     * stored.
     */
    public void setBackendUpdateDays(int days) {
        backendUpdateDays = days;
        if (days > 0) {
            AppPreferences.setUpdateTime(System.currentTimeMillis() / 1000 + (days * 24 * 60 * 60L));
            // Reads the flag through getInstance, so the singleton's value decides even if this
            // method runs on another OemConfig object.
            if (getInstance().isHideCheckUpdateBeforeRemind()) {
                // 需要保证现在距离升级时间内，不显示升级更新
                AppPreferences.setShowCheckUpdate(false);
            }
        }
    }

    public boolean isShowExitPushTips() {
        return showExitPushTips;
    }

    /**
     * Precedence runs in three steps: the resource value, then channel "16" forcing "2", then any
     * non-empty remote value, which wins over both. For example, channel "16" with remote "1"
     * returns "1".
     */
    public String getUsingPhoneMarketDownload() {
        String market = usingPhoneMarketDownload;
        if ("16".equals(NewsInstallChannelUtil.getChannel())) {
            market = "2";
        }
        RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getConfig();
        if (remoteConfig != null) {
            String tmp = remoteConfig.getUsingPhoneMarketDownload();
            if (!TextUtils.isEmpty(tmp)) {
                market = tmp;
            }
        }
        return market;
    }

    public boolean isAutoCreateShortCut() {
        return autoCreateShortCut;
    }

    /**
     * 是否需要申请权限并提示
     *
     */
    public boolean shouldShowSplashTips() {
        // 金立机型上，系统属性表明支持三方权限提示时不再显示
        boolean res = !getInstance().isJinliOem() || !"yes".equals(
                MobileUtil.getSystemProperty("ro.gn.3rd_perm_alert.support"));
        return showSplashTips && res;
    }

    /**
     * 是否需要检查更新
     *
     */
    public boolean shouldCheckUpdate() {
        // Even with checkUpdate true, a closed download portal from the resource, channel or
        // remote config turns update checks off.
        return checkUpdate && !isCloseAllDownloadApkPortal();
    }

    /**
     * @return true 关闭所有下载apk的入口
     */
    public boolean isCloseAllDownloadApkPortal() {
        // A non-empty remote value decides alone: "1" gives true and any other text gives false,
        // even on channel "16". For example, channel "16" with remote "0" returns false. An empty
        // or null remote value keeps the local or channel result.
        boolean closeAllDownloadApkPortal = this.closeAllDownloadApkPortal;
        if ("16".equals(NewsInstallChannelUtil.getChannel())) {
            closeAllDownloadApkPortal = true;
        }
        RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getConfig();
        if (remoteConfig != null) {
            String tmp = remoteConfig.getCloseAllDownloadApkPortal();
            if (!TextUtils.isEmpty(tmp)) {
                closeAllDownloadApkPortal = "1".equals(tmp);
            }
        }
        return closeAllDownloadApkPortal;
    }

    /**
     * 是否禁止打开 apk 资源
     *
     */
    public boolean shouldForbidOpenApkUrl() {
        // True whenever the download portal is closed, even if forbidOpenApkUrl is false; the same
        // OR pattern is used by the other should methods below.
        return forbidOpenApkUrl || isCloseAllDownloadApkPortal();
    }

    /**
     * 是否隐藏详情页的应用下载入口
     *
     */
    public boolean shouldHideDetailPageAppDownload() {
        return hideDetailPageAppDownload || isCloseAllDownloadApkPortal();
    }

    /**
     * 退出时是否隐藏 Toast
     *
     */
    public boolean isHideExitToastTips() {
        return hideExitToastTips;
    }

    /**
     * 是否隐藏游戏频道
     *
     */
    public boolean shouldHideGameChannelCell() {
        return hideGameChannelCell || isCloseAllDownloadApkPortal();
    }

    /**
     * 是否隐藏热门应用
     *
     */
    public boolean shouldHideHotApps() {
        RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getConfig();
        boolean hide = false;
        // A remote openAppWall of 0 hides hot apps. With no remote config, only the local flag and
        // the portal check decide.
        if (remoteConfig != null && remoteConfig.getOpenAppWall() == 0) {
            hide = true;
        }
        return hideHotApps || hide || isCloseAllDownloadApkPortal();
    }

    /**
     * 是否可以显示 SplashAlert
     *
     */
    public boolean canShowSplashAlert() {
        // All four conditions must hold: the splash tips are allowed, no alert is recorded, the
        // update state is not 0, and the build is not a patch build. A true result also marks
        // alertShown.
        if (shouldShowSplashTips() && !isAlertExists() && UpdateVersionStore.getUpdateState() != 0 && !AppVersionUtil.isPatchBuild()) {
            alertShown = true;
            return true;
        }
        return false;
    }

    /**
     * 是否隐藏阅读 tab
     *
     */
    public boolean shouldHideReaderTab() {
        return hideReaderTab || isCloseAllPayPortal();
    }

    public boolean isUseLayerHardWare() {
        return useLayerHardWare;
    }

    /**
     * 是否隐藏应用推荐
     *
     */
    public boolean shouldHideRecommendActivity() {
        return hideRecommendActivity || isCloseAllDownloadApkPortal();
    }

    /**
     * SplashAlert 是否可用
     */
    public boolean isSplashAlertAvailable() {
        // Not a pure query: it goes through canShowSplashAlert, so a true result also sets
        // alertShown.
        return canShowSplashAlert();
    }

    /**
     * 是否隐藏游戏入口
     *
     */
    public boolean shouldHideUserCenterGame() {
        return hideUserCenterGame || isCloseAllDownloadApkPortal();
    }

    /**
     * 是否隐藏帮助与反馈公告
     *
     */
    public boolean isHideUserCenterSuggest() {
        return hideUserCenterSuggest;
    }

    public String getOemName() {
        return oemName;
    }

    /**
     * @return true 关闭所有支付的入口
     */
    public boolean isCloseAllPayPortal() {
        // Uses the same precedence as isCloseAllDownloadApkPortal: the resource flag, then channel
        // "16", then a non-empty remote value where only "1" means closed.
        boolean closeAllPayPortal = this.closeAllPayPortal;
        if ("16".equals(NewsInstallChannelUtil.getChannel())) {
            closeAllPayPortal = true;
        }
        RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getConfig();
        if (remoteConfig != null) {
            String tmp = remoteConfig.getCloseAllPayPortal();
            if (!TextUtils.isEmpty(tmp)) {
                closeAllPayPortal = "1".equals(tmp);
            }
        }
        return closeAllPayPortal;
    }

    public int getBackendUpdateDays() {
        // For oem name "1", any stored count other than -2 overwrites the field on every call, so
        // this getter also changes state. A stored 7 makes it return 7, while -2 leaves the field
        // as it was last set.
        if ("1".equals(getInstance().getOemName())) {
            int autoUpdateDays = AppPreferences.getOemAutoUpdateDays();
            if (autoUpdateDays != -2) {
                backendUpdateDays = autoUpdateDays;
            }
        }

        return backendUpdateDays;
    }

    public boolean isDisableOffActivity() {
        return disableOffActivity;
    }

    public void setAlertExists(boolean exists) {
        // Writes the same sp_splash_alert file and key that loadResources reads, then updates the
        // in-memory field to match.
        SharedPreferences pref = Application.getInstance().getSharedPreferences("sp_splash_alert", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_ALERT_EXISTS, exists);
        AppPreferences.applyEditor(editor);
        alertExists = exists;
    }

    public void setCheckUpdate(boolean checkUpdate) {
        this.checkUpdate = checkUpdate;
    }

    public boolean isIvviOem() {
        return isIvviOem;
    }

    /**
     * 禁止打开 apk 链接时，提示到 Google Play 中下载应用
     *
     */
    public boolean showGooglePlayDownloadTip(Context context,String url){
            // Returns true only when the url is non-empty, the context is non-null, opening apks
            // is forbidden and the url ends in .apk in any case; "X.APK" matches. A failure while
            // showing the dialog is swallowed, and the method still returns true.
            if (!TextUtils.isEmpty(url) && context != null) {
                if (shouldForbidOpenApkUrl()) {
                    if (!url.toLowerCase().endsWith(".apk")) {
                        return false;
                    }
                    try {
                        new AlertDialog.Builder(context, com.tencent.R.style.Common_Dialog)
                                .setTitle("提示").setMessage("请到 Google Play 下载该应用。")
                                .create().show();
                    } catch (Exception e) {
                    }
                    return true;
                }
            }
        return false;

    }

    /**
     * This and the two methods below only forward to existing getters under different names.
     */
    public boolean isShowExitPushDialog() {
        return isShowExitPushTips();
    }

    public boolean isExitDirectly() {
        return isHideExitToastTips();
    }

    public boolean isExitPushChecked() {
        return isPushCheckedStatus();
    }
}
