/*
 * Builds the common key-value parameters attached to every BOSS report and offers thin wrappers
 * that send events through BossStat. The first call to getSharedInstance or prepareReport
 * constructs the single holder instance, whose constructor calls BossStat.initStat with two
 * callbacks. The first callback fills each event's properties in place: caller keys first, then
 * fixed account, device and session keys, then buildGlobalParams(), then more device and session
 * keys. The second callback forwards the finished event to BeaconManager. buildEventParams
 * assembles a similar set of keys as a plain map, separately from that callback.
 */
package app.valtalio;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.tencent.news.boss.UserOperationRecorder;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.WeiXinUserInfo;
import com.tencent.news.module.comment.viewpool.ProxyActivity;
import com.tencent.news.shell.ShellConfig;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.odk.OdkCommitEventCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.activity.hierarchy.ActivityHierarchyManager;
import app.article.meta.OemConfig;
import app.device.DeviceUtils2;
import app.device.NewsInstallChannelUtil;
import app.envcheck.EnvDetector;
import app.launch.source.IconSource;
import app.launch.source.LaunchState;
import app.list.item.ReportParams;
import app.list.item.SearchBoxResidentUtil;
import app.log.upload.UploadLog;
import app.prefs.AppInitConfig;
import app.prefs.MainAccountStore;
import app.prefs.WeixinSp;
import app.report2.GlobalSession;
import app.report2.ItemExposeReporter;
import app.screenshot.abtest.AbTestBucketManager;
import app.settings.simplemode.SimpleModeManager;
import app.startchannel.StartChannelHelper;
import app.user.session.UserInfoManager;
import app.util.BossStat;
import app.core.lib.util.DeviceConfig;
import tips.toast.TipsToast2;
import g.p.l0.a.netstatus.NetStatusInfo;
import g.p.l0.a.netstatus.NetStatusUtils;
import rx.functions.Action3;
import rx.functions.Action4;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Common params of BOSS kv reports.
 */
@SuppressWarnings("ALL")
public class CommonParams {

    /**
     * The key of page_type
     */
    public static final String PAGE_TYPE_KEY = "common_param_page_type";

    /**
     * Default value of common param.
     */
    public static final String EMPTY = "";
    /**
     * Key of qq user ID.
     */
    public static final String QQ = "qq";
    /**
     * Key of wechat openid.
     */
    public static final String WX_OPENID = "wx_openid";
    /**
     * Key of aid.
     */
    public static final String ANDROID_ID = "android_id";
    /**
     * Key of IDFA.
     */
    public static final String IDFA = "idfa";
    /**
     * Key of omgbizid.
     */
    public static final String OMGBIZID = "omgbizid";
    /**
     * Key of alverex.
     */
    public static final String ALVEREX = "alverex";
    /**
     * Key of news_login_cookie.
     */
    public static final String NEWS_LOGIN_COOKIE = "news_login_cookie";
    /**
     * Key of meizu openid.
     */
    public static final String MEIZU_OPENID = "meizu_openid";
    /**
     * The global sesseion ID
     */
    public static final String GLOBAL_SESSION_ID = "global_session_id";
    /**
     * Key of app id.
     */
    public static final String APP_ID = "app_id";
    /**
     * Key of channel_id.
     */
    public static final String CHANNEL_ID = "channel_id";
    /**
     * key of isElderMode
     */
    public static final String IS_ELDER_MODE = "isElderMode";
    /**
     * Key of origin imei.
     */
    public static final String ORIGIN_IMEI = "origin_imei";
    /**
     * Key of fixchannel_id.
     */
    public static final String FIX_CHANNEL_ID = "fix_channel_id";
    /**
     * Key of page_id.
     */
    public static final String PAGE_ID = "page_id";
    /**
     * Key of is_auto, 默认为 1
     */
    public static final String IS_AUTO = "is_auto";
    /**
     * Key of os ver.
     */
    public static final String OS_VER = "os_ver";
    /**
     * Key of app ver.
     */
    public static final String APP_VER = "app_ver";
    /**
     * Android version.
     */
    public static final String OS_VERSION = "Android" + Build.VERSION.RELEASE;
    /**
     * App version.
     */
    public static final String APP_VERSION = DeviceConfig.getAppChannel();

    /**
     * Key of rom type.
     */
    public static final String ROM_TYPE = "rom_type";
    /**
     * @key OMGSDK HUAWEI用户第三方账号登录的openid
     */
    public static final String HUAWEI_OPENID = "huawei_openid";
    /**
     * Key of pagestartfrom.
     */
    public static final String PAGE_START_FROM = "pagestartfrom";
    /**
     * @key OMGSDK 从哪个页面弹出当前页面
     */
    public static final String REF_PAGE_ID = "ref_page_id";
    /**
     * Key of call type.
     */
    public static final String CALL_TYPE = "call_type";
    /**
     * 当前启动渠道
     */
    public static final String CHANNEL = NewsInstallChannelUtil.getChannel();


    /**
     * Returns the argument itself, with no copy and no conversion, so null in gives null out.
     */
    public static Properties asProperties(Properties p) {
        return p;
    }

    /**
     * 当前展示渠道
     */
    public static final String FIX_CHANNEL = NewsInstallChannelUtil.getProductVersion();

    /**
     * Returns the launch channel that NewsInstallChannelUtil.getChannel() gave when this class was
     * initialized, so it stays the same for the life of the process.
     */
    public static String getChannelId () {
        return CHANNEL;
    }

    /**
     * Returns the product version that NewsInstallChannelUtil.getProductVersion() gave when this
     * class was initialized. It is cached in a static field just like the channel.
     */
    public static String getFixChannelId() {
        return FIX_CHANNEL;
    }


    /**
     * Yields "" for a null context, for a ProxyActivity whose getRealActivity() is null, and for
     * any context that does not implement UserOperationRecorder.OperationInfo. A ProxyActivity is
     * unwrapped first, so the page type comes from the real activity and not from the proxy.
     */
    public static String getPageTypeOf(Context context) {
        if (context == null) return "";
        if (context instanceof ProxyActivity) {
            context = ((ProxyActivity) context).getRealActivity();
            if (context == null) return "";
        }
        if (!(context instanceof UserOperationRecorder.OperationInfo)) return "";
        return ((UserOperationRecorder.OperationInfo) context).getOperationPageType();
    }

    /**
     * 构建全局的业务参数
     *
     * @return 业务参数的 map 集合
     */
    public static Map<String, String> buildGlobalParams() {
        // A fresh map is built on each call, so callers may change it freely. Values are stored as
        // the getters return them, and HashMap also accepts null values.
        Map<String, String> propertiesMap = new HashMap<>();
        // The A/B bucket, search-box and focus-tab keys are added only in the main process. In any
        // other process the map holds only the tab, channel, activity and launch keys below.
        if (Application.getInstance().isMainProcess()) {
            propertiesMap.put("global_info", AbTestBucketManager.getPersistedBucket());
            propertiesMap.put("globalinfo_lite", AbTestBucketManager.getLiteBucket());
            propertiesMap.put("delay_global_info", AbTestBucketManager.getBucket());
            propertiesMap.put("enableSearchBoxResident", SearchBoxResidentUtil.isSearchBoxResident() ? "1" : "0");
            propertiesMap.put("isFocusTabMode", "0");
        }

        String currentTabId = ItemExposeReporter.getCurrentTab();
        propertiesMap.put("currentTabId", currentTabId);
        // sChild and secondary_channel_id carry the same value, because both are read from
        // ItemExposeReporter.getLastChannel().
        propertiesMap.put("sChild", ItemExposeReporter.getLastChannel());
        propertiesMap.put("secondary_channel_id", ItemExposeReporter.getLastChannel());
        // This is the top activity's simple class name, or "" when no activity is on top.
        propertiesMap.put("top_activity", getTopActivityName());
        propertiesMap.put("startextras", LaunchState.getOriginSource());
        propertiesMap.put("startarticleid", LaunchState.getFromPage());
        propertiesMap.put("startarticletype", LaunchState.getReferrer());
        // The start time is stored as a decimal string produced by String.valueOf.
        propertiesMap.put("startTimestamp", String.valueOf(LaunchState.getStartTime()));
        // This literal is the same as PAGE_START_FROM, so when putCommonParams merges this map it
        // writes the key that the debug duplicate check watches.
        propertiesMap.put("pagestartfrom", IconSource.getSource());
        propertiesMap.put("activefrom", LaunchState.getEntrySource());
        return propertiesMap;

    }

    /**
     * Returns the holder's field. The JVM initializes InstanceHolder, and so runs the constructor
     * and BossStat.initStat, once on the first use of that class, and class-initialization rules
     * make this thread-safe.
     */
    public static CommonParams getSharedInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Builds the shared common parameters ahead of a report that is sent right after.
     */
    public static void prepareReport() {
        // Only forces the shared instance, and with it BossStat initialization, into existence.
        // The returned instance is discarded, and later calls do no further work.
        getSharedInstance();
    }

    /**
     * Initialization-on-demand holder. INSTANCE is built when this nested class is first touched,
     * not when the outer class loads.
     */
    public static class InstanceHolder {

        /**
         * Instance Holder
         */
        public static final CommonParams INSTANCE = new CommonParams();

        public static CommonParams getInstance() {
            return INSTANCE;
        }

    }

    /**
     * Every construction calls BossStat.initStat, and getSharedInstance makes that happen once
     * through the holder. The switch, splash, push-process, native-crash and channel arguments are
     * read at this moment, so later changes to them do not reach this call.
     */
    public CommonParams() {

        /**
         * 初始化 BOSS SDK
         */
        BossStat.initStat(
                /**
                 * Application
                 */
                Application.getInstance(),
                /**
                 * 是否开启
                 */
                AppInitConfig.getBossSwitch(),
                OemConfig.getInstance().isSplashAlertAvailable(),
                /**
                 * 是否推送进程
                 */
                Application.getInstance().isPushProcess(),
                /**
                 * 是否开启了 native 错误上报
                 */
                AppInitConfig.getOpenNativeCrash() == 1,
                /**
                 * 渠道
                 */
                NewsInstallChannelUtil.getChannel(),
                /**
                 * 公参回调
                 */
                new Action3<Context, String, PropertiesSafeWrapper>() {

                    // Runs once per event with the caller's properties and changes prop in place.
                    // The order is debug checks, fixed keys, global params, then device and
                    // session keys, so when two puts share a key the later one wins.
                    @Override
                    public void call(Context context, String event, @NonNull PropertiesSafeWrapper prop) {

                        // In debug builds only, each listed key that the caller already set is
                        // reported through a gated toast and an uploaded log line, because the
                        // puts below replace it. All checks run before any write, so they only
                        // ever see keys the caller supplied.
                        if (DeviceConfig.isDebugMode()) {
                            if (prop.containsKey(ALVEREX)) {
                                String msg = event + " has duplicated key: " + ALVEREX;
                                TipsToast2.getInstance().showGatedTips(msg);
                                UploadLog.logInfoAlt("boss duplicated key", msg);
                            }
                            if (prop.containsKey(OMGBIZID)) {
                                String msg = event + " has duplicated key: " + OMGBIZID;
                                TipsToast2.getInstance().showGatedTips(msg);
                                UploadLog.logInfoAlt("boss duplicated key", msg);
                            }
                            if (prop.containsKey(IDFA)) {
                                String msg = event + " has duplicated key: " + IDFA;
                                TipsToast2.getInstance().showGatedTips(msg);
                                UploadLog.logInfoAlt("boss duplicated key", msg);
                            }
                            if (prop.containsKey(OS_VER)) {
                                String msg = event + " has duplicated key: " + OS_VER;
                                TipsToast2.getInstance().showGatedTips(msg);
                                UploadLog.logInfoAlt("boss duplicated key", msg);
                            }
                            if (prop.containsKey(APP_VER)) {
                                String msg = event + " has duplicated key: " + APP_VER;
                                TipsToast2.getInstance().showGatedTips(msg);
                                UploadLog.logInfoAlt("boss duplicated key", msg);
                            }
                            if (prop.containsKey(CHANNEL_ID)) {
                                String msg = event + " has duplicated key: " + CHANNEL_ID;
                                TipsToast2.getInstance().showGatedTips(msg);
                                UploadLog.logInfoAlt("boss duplicated key", msg);
                            }
                            if (prop.containsKey(FIX_CHANNEL_ID)) {
                                String msg = event + " has duplicated key: " + FIX_CHANNEL_ID;
                                TipsToast2.getInstance().showGatedTips(msg);
                                UploadLog.logInfoAlt("boss duplicated key", msg);
                            }
                            if (prop.containsKey(ANDROID_ID)) {
                                String msg = event + " has duplicated key: " + ANDROID_ID;
                                TipsToast2.getInstance().showGatedTips(msg);
                                UploadLog.logInfoAlt("boss duplicated key", msg);
                            }
                            if (prop.containsKey(QQ)) {
                                String msg = event + " has duplicated key: " + QQ;
                                TipsToast2.getInstance().showGatedTips(msg);
                                UploadLog.logInfoAlt("boss duplicated key", msg);
                            }
                            if (prop.containsKey(WX_OPENID)) {
                                String msg = event + " has duplicated key: " + WX_OPENID;
                                TipsToast2.getInstance().showGatedTips(msg);
                                UploadLog.logInfoAlt("boss duplicated key", msg);
                            }
                            if (prop.containsKey(HUAWEI_OPENID)) {
                                String msg = event + " has duplicated key: " + HUAWEI_OPENID;
                                TipsToast2.getInstance().showGatedTips(msg);
                                UploadLog.logInfoAlt("boss duplicated key", msg);
                            }
                            if (prop.containsKey(MEIZU_OPENID)) {
                                String msg = event + " has duplicated key: " + MEIZU_OPENID;
                                TipsToast2.getInstance().showGatedTips(msg);
                                UploadLog.logInfoAlt("boss duplicated key", msg);
                            }
                            if (prop.containsKey(CALL_TYPE)) {
                                String msg = event + " has duplicated key: " + CALL_TYPE;
                                TipsToast2.getInstance().showGatedTips(msg);
                                UploadLog.logInfoAlt("boss duplicated key", msg);
                            }
                            if (prop.containsKey(PAGE_START_FROM)) {
                                String msg = event + " has duplicated key: " + PAGE_START_FROM;
                                TipsToast2.getInstance().showGatedTips(msg);
                                UploadLog.logInfoAlt("boss duplicated key", msg);
                            }
                            if (prop.containsKey(PAGE_ID)) {
                                String msg = event + " has duplicated key: " + PAGE_ID;
                                TipsToast2.getInstance().showGatedTips(msg);
                                UploadLog.logInfoAlt("boss duplicated key", msg);
                            }
                            if (prop.containsKey(ORIGIN_IMEI)) {
                                String msg = event + " has duplicated key: " + ORIGIN_IMEI;
                                TipsToast2.getInstance().showGatedTips(msg);
                                UploadLog.logInfoAlt("boss duplicated key", msg);
                            }
                            if (prop.containsKey("key_manufacturer")) {
                                String msg = event + " has duplicated key: " + "key_manufacturer";
                                TipsToast2.getInstance().showGatedTips(msg);
                                UploadLog.logInfoAlt("boss duplicated key", msg);
                            }
                            if (prop.containsKey("key_device_model")) {
                                String msg = event + " has duplicated key: " + "key_device_model";
                                TipsToast2.getInstance().showGatedTips(msg);
                                UploadLog.logInfoAlt("boss duplicated key", msg);
                            }
                            if (prop.containsKey("key_protocol_version")) {
                                String msg = event + " has duplicated key: " + "key_protocol_version";
                                TipsToast2.getInstance().showGatedTips(msg);
                                UploadLog.logInfoAlt("boss duplicated key", msg);
                            }
                            if (prop.containsKey("imei_imsi")) {
                                String msg = event + " has duplicated key: " + "imei_imsi";
                                TipsToast2.getInstance().showGatedTips(msg);
                                UploadLog.logInfoAlt("boss duplicated key", msg);
                            }
                            if (prop.containsKey("key_device_os_version")) {
                                String msg = event + " has duplicated key: " + "key_device_os_version";
                                TipsToast2.getInstance().showGatedTips(msg);
                                UploadLog.logInfoAlt("boss duplicated key", msg);
                            }
                            if (prop.containsKey("key_app_version")) {
                                String msg = event + " has duplicated key: " + "key_app_version";
                                TipsToast2.getInstance().showGatedTips(msg);
                                UploadLog.logInfoAlt("boss duplicated key", msg);
                            }
                            if (prop.containsKey("secondary_channel_id")) {
                                String msg = event + " has duplicated key: " + "secondary_channel_id";
                                TipsToast2.getInstance().showGatedTips(msg);
                                UploadLog.logInfoAlt("boss duplicated key", msg);
                            }
                            if (prop.containsKey("top_activity")) {
                                String msg = event + " has duplicated key: " + "top_activity";
                                TipsToast2.getInstance().showGatedTips(msg);
                                UploadLog.logInfoAlt("boss duplicated key", msg);
                            }
                            if (prop.containsKey(GLOBAL_SESSION_ID)) {
                                String msg = event + " has duplicated key: " + GLOBAL_SESSION_ID;
                                TipsToast2.getInstance().showGatedTips(msg);
                                UploadLog.logInfoAlt("boss duplicated key", msg);
                            }
                            if (prop.containsKey(IS_ELDER_MODE)) {
                                String msg = event + " has duplicated key: " + IS_ELDER_MODE;
                                TipsToast2.getInstance().showGatedTips(msg);
                                UploadLog.logInfoAlt("boss duplicated key", msg);
                            }
                            if (prop.containsKey(APP_ID)) {
                                String msg = event + " has duplicated key: " + APP_ID;
                                TipsToast2.getInstance().showGatedTips(msg);
                                UploadLog.logInfoAlt("boss duplicated key", msg);
                            }
                        }

                        /** 插入公共的业务参数 */
                        /** alverex builder */
                        prop.put(ALVEREX, event.equals("boss_alverex_error") ? "" : AlveRexSdk.getInstance().getAlveRex());
                        // For the event named boss_alverex_error, both this value and the alverex
                        // value are empty strings instead of values read from AlveRexSdk.
                        prop.put(OMGBIZID, event.equals("boss_alverex_error") ? "" : AlveRexSdk.getInstance().getOmgBizId());
                        // IDFA is always sent as an empty string.
                        prop.put(IDFA, "");
                        prop.put(OS_VER, OS_VERSION);
                        prop.put(APP_VER, APP_VERSION);
                        prop.put(CHANNEL_ID, getChannelId());
                        prop.put(FIX_CHANNEL_ID, getFixChannelId());
                        // The Android ID is read from the Application context, not from the
                        // event's context.
                        prop.put(ANDROID_ID, DeviceConfig.getAndroidId(Application.getInstance()));

                        prop.put(ROM_TYPE, DeviceConfig.getAppConfigValue());
                        prop.put(HUAWEI_OPENID, getHuaweiOpenid());
                        prop.put(MEIZU_OPENID, getMeizuOpenid());
                        prop.put(QQ, getQqUserId());
                        prop.put(WX_OPENID, getWxOpenid());
                        prop.put(CALL_TYPE, LaunchState.getEntrySource());
                        // PAGE_ID is the simple class name of the Application object, parsed by
                        // getContextSimpleName, and not of the given context. PAGE_TYPE_KEY, by
                        // contrast, uses the event's context.
                        prop.put(PAGE_ID, getPageId(Application.getInstance()));
                        prop.put(PAGE_TYPE_KEY, getPageTypeOf(context));
                        // REF_PAGE_ID and IS_AUTO keep a value the caller supplied. Only when the
                        // key is absent are they set to "" and "1".
                        if (!prop.containsKey(REF_PAGE_ID)) prop.put(REF_PAGE_ID, "");
                        if (!prop.containsKey(IS_AUTO)) prop.put(IS_AUTO, "1");

                        prop.put("islite", ShellConfig.lite_state);
                        prop.put("lite_version", ShellConfig.lite_version);

                        // patchver is written only for a positive patch version. For 0 or a
                        // negative version, any caller value is left untouched; a positive version
                        // replaces it, after the same debug warning as above.
                        int patchVer = Application.getInstance().getUsingPatchVer();
                        if (patchVer > 0) {
                            if (DeviceConfig.isDebugMode() && prop.containsKey("patchver")) {
                                String msg = event + " has duplicated key: " + "patchver";
                                TipsToast2.getInstance().showGatedTips(msg);
                                UploadLog.logInfoAlt("boss duplicated key", msg);
                            }
                            prop.put("patchver", String.valueOf(patchVer));
                        }

                        // Merges buildGlobalParams() through putAllNonEmpty after the fixed keys,
                        // so a global key it writes, such as pagestartfrom or top_activity,
                        // replaces the caller's value. The keys put after this line, in turn,
                        // replace any global value with the same key.
                        putCommonParams(prop);

                        /** 增加origin_imei字段 */
                        prop.put(ORIGIN_IMEI, DeviceUtils2.getOriginImei());
                        prop.put("imsi_history", DeviceUtils2.getGuid());
                        prop.put("key_manufacturer", DeviceConfig.getManufacturer());
                        prop.put("key_device_model", Build.MODEL);
                        prop.put("key_device_os_version", Build.VERSION.RELEASE);
                        prop.put("key_app_version", DeviceConfig.getAppChannel());
                        // qimei is read from BeaconManager's old-qimei getter on every event.
                        prop.put("qimei", BeaconManager.getInstance().getOldQimei());
                        // 已有的网络参数不覆盖
                        if (!prop.containsKey("network_type")) {
                            prop.put("network_type", NetStatusUtils.getNetworkSubtype());
                        }
                        // A fixed literal replaces any app_id the caller supplied.
                        prop.put(APP_ID, "com.tencent.hobby");
                        prop.put("coldBootChannel", StartChannelHelper.getStartChannel());
                        // The session ID is read per event, so events sent after a session change
                        // carry the new ID.
                        prop.put(GLOBAL_SESSION_ID, GlobalSession.getCurrentSessionId());
                        prop.put(NEWS_LOGIN_COOKIE, UserInfoManager.buildCookieString());
                        // SimpleModeManager.simpleModeEnabled is put as it is here, while
                        // buildEventParams stores "1" or "0" for the same key.
                        prop.put(IS_ELDER_MODE, SimpleModeManager.simpleModeEnabled);
                        /** 添加是否特权设备 */
                        prop.put("is_under_special_device", EnvDetector.getResult());
                    }

                },
                new Action4<Context, String, Boolean, Properties>() {
                    // Forwards each event to BeaconManager.trackCustomEvent. Unboxing shouldReport
                    // means a null Boolean throws a NullPointerException here.
                    @Override
                    public void call(Context context, String event, Boolean shouldReport, Properties properties) {
                        BeaconManager.trackCustomEvent(context, event, shouldReport.booleanValue(), properties);
                    }
                });

    }

    /**
     * Returns the encoded uin or openid only when user info exists, the main account is available,
     * and the stored main account type matches the literal case-insensitively; otherwise it
     * returns "". Because the comparison starts from the literal, a null stored type also yields
     * "".
     */
    public static String getMeizuOpenid() {
        String meizuID = "";
        UserInfo userInfo = UserInfoManager.getUserInfo();
        if (userInfo != null) {
            if (userInfo.isMainAvailable()) {
                String type = MainAccountStore.getMainAccount();
                if ("MEIZU".equalsIgnoreCase(type)) {
                    meizuID = userInfo.getEncodeUinOrOpenid();
                }
            }
        }
        return meizuID;
    }

    /**
     * Uses the same three-part gate, but equalsIgnoreCase is called on
     * MainAccountStore.getMainAccount() itself. That value must therefore be non-null whenever a
     * main account is available, or a NullPointerException propagates to the caller.
     */
    public static String getQqUserId() {
        String qqUserId = "";
        final UserInfo userinfo = UserInfoManager.getUserInfo();
        if (userinfo != null && userinfo.isMainAvailable() &&
                MainAccountStore.getMainAccount().equalsIgnoreCase("QQ")) {
            qqUserId = userinfo.getQQUserId();
        }
        return qqUserId;
    }

    /**
     * Returns "" when ActivityHierarchyManager has no top activity, so the result is never null.
     */
    public static String getTopActivityName() {
        Activity activity = ActivityHierarchyManager.getTopActivity();
        return activity == null ? "" : activity.getClass().getSimpleName();
    }

    /**
     * Adds a fourth gate: the separately stored WeiXinUserInfo from WeixinSp must be present, and
     * its openid is returned as it is. The stored account type is the receiver of
     * equalsIgnoreCase, with the same non-null requirement as the user-ID getter above.
     */
    public static String getWxOpenid() {
        String wxOpenid = "";
        UserInfo userinfo = UserInfoManager.getUserInfo();
        if (userinfo != null) {
            if (userinfo.isMainAvailable()
                    && MainAccountStore.getMainAccount().equalsIgnoreCase("WX")) {
                WeiXinUserInfo webhcatInfo = WeixinSp.getUserInfo();
                if (webhcatInfo != null) {
                    wxOpenid = webhcatInfo.getOpenid();
                }
            }
        }
        return wxOpenid;
    }

    /**
     * Although it takes any context, this returns only the simple class name parsed from that
     * context's toString.
     */
    public static String getPageId(Context context) {
        return getContextSimpleName(context);
    }

    /**
     * 获得Context的SimpleName
     */
    public static String getContextSimpleName(Context context) {
        // For a default toString such as "a.b.MainActivity@1a2b", lastIndexOf(".") is 3 and
        // indexOf("@") is 16, so substring(4, 16) gives "MainActivity". A null context throws, and
        // a toString without "@" makes substring throw StringIndexOutOfBoundsException.
        String str = context.toString();
        return str.substring(str.lastIndexOf(".") + 1, str.indexOf("@"));
    }


    public static void putCommonParams(PropertiesSafeWrapper prop) {
        // A null prop is ignored. The global map is rebuilt on every call, so the values reflect
        // the current tab and launch state.
        if (prop != null) {
            Map<String, String> propertiesMap = buildGlobalParams();
            prop.putAllNonEmpty(propertiesMap);
        }
    }

    /**
     * Passes shouldReport straight through to BossStat.trackCustomEventImpl. The two forced
     * variants below are this same call with true.
     */
    public static void reportEventWithFlag(Context context, String event, @Nullable Properties keyValueList, boolean shouldReport) {
        BossStat.trackCustomEventImpl(context, event, keyValueList, shouldReport);
    }

    /**
     * Routes to BossStat.trackCustomBeginKVEvent with null properties. The two-argument
     * reportEvent overload ends up on this same call.
     */
    public static void reportEventNoProps(Context context, String eventID) {
        BossStat.trackCustomBeginKVEvent(context, eventID, null);
    }

    /**
     * Properties may be null. reportEventWithProps, reportEventWithProperties and
     * reportWithProperties all forward here.
     */
    public static void reportEvent(Context context, String eventID, @Nullable Properties keyValueList) {
        BossStat.trackCustomBeginKVEvent(context, eventID, keyValueList);
    }

    /**
     * Routes to BossStat.trackEndKVEvent with null properties, unlike reportEventNoProps, which
     * uses the begin call.
     */
    public static void reportEventNoPropsQuiet(Context context, String eventID) {
        BossStat.trackEndKVEvent(context, eventID, null);
    }

    /**
     * Uses BossStat.trackEndKVEvent with the caller's properties, where reportEvent uses
     * trackCustomBeginKVEvent.
     */
    public static void reportEventDirect(Context context, String event, @Nullable Properties keyValueList) {
        BossStat.trackEndKVEvent(context, event, keyValueList);
    }

    /**
     * Same as reportEventWithFlag with no properties and shouldReport fixed to true.
     */
    public static void reportEventNoPropsForced(Context context, String eventID) {
        BossStat.trackCustomEventImpl(context, eventID, null, true);
    }

    /**
     * Same as reportEventWithFlag with shouldReport fixed to true.
     */
    public static void reportEventForced(Context context, String eventID, @Nullable Properties keyValueList) {
        BossStat.trackCustomEventImpl(context, eventID, keyValueList, true);
    }

    /**
     * A null prop throws here. The item is passed to ReportParams.getItemParams as it is, and only
     * non-empty values are copied across.
     */
    public static void putItemParams(PropertiesSafeWrapper prop, Item item) {
        prop.putAllNonEmpty(ReportParams.getItemParams(item));
    }

    /**
     * Report params of the item (see ReportParams.getFullReportParams).
     */
    public static PropertiesSafeWrapper fromItem(Item item) {
        // A null item yields an empty wrapper rather than null, so callers can always add to the
        // result.
        PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
        if (item != null) {
            putItemParams(prop, item);
        }
        return prop;
    }

    /**
     * This is one of three identical aliases, all forwarding to reportEvent(Context, String,
     * Properties).
     */
    public static void reportEventWithProps(Context context, String eventID, @Nullable Properties keyValueList) {
        reportEvent(context, eventID, keyValueList);
    }

    /**
     * Identical alias of reportEvent with properties.
     */
    public static void reportEventWithProperties(Context context, String eventID, @Nullable Properties keyValueList) {
        reportEvent(context, eventID, keyValueList);
    }

    /**
     * Identical alias of reportEvent with properties.
     */
    public static void reportWithProperties(Context context, String eventID, @Nullable Properties keyValueList) {
        reportEvent(context, eventID, keyValueList);
    }

    /**
     * Uses the same gate and literal-first comparison as the encoded uin or openid getter above,
     * but matches a different account type literal; otherwise it returns "".
     */
    public static String getHuaweiOpenid() {
        String huaweiID = "";
        UserInfo userInfo = UserInfoManager.getUserInfo();
        if (userInfo != null) {
            if (userInfo.isMainAvailable()) {
                String type = MainAccountStore.getMainAccount();
                if ("HUAWEI".equalsIgnoreCase(type)) {
                    huaweiID = userInfo.getEncodeUinOrOpenid();
                }
            }
        }
        return huaweiID;
    }

    /**
     * Passes the callback to BossStat.commitEvents, which is what actually receives it.
     */
    public static void registerOdkCallback(Context context, OdkCommitEventCallback callback) {
        BossStat.commitEvents(context, callback);
    }

    public static void reportCrash(Context context, Throwable throwable, Thread thread) {
        try {
            // Debug builds skip crash reporting entirely. In other builds, any Throwable from
            // BossStat.reportCrash, including an Error, is swallowed, so a crash handler calling
            // this never fails a second time.
            if (DeviceConfig.isDebugMode()) return;
            BossStat.reportCrash(context, throwable, thread);
        } catch (Throwable ignore) {
        }
    }

    public static Map<String, String> buildEventParams(Context context, String event) {
        // Copies buildGlobalParams() into a new map, then puts the fixed keys on top, so fixed
        // keys win over global ones. buildGlobalParams never writes ref_page_id or is_auto, so
        // these two always come out as "" and "1".
        Map<String, String> map2 = new HashMap<>(buildGlobalParams());
        /** alverex builder */
        map2.put(ALVEREX, event.equals("boss_alverex_error") ? "" : AlveRexSdk.getInstance().getAlveRex());
        map2.put(OMGBIZID, event.equals("boss_alverex_error") ? "" : AlveRexSdk.getInstance().getOmgBizId());
        // qimei is set once here and no later put in this method repeats it, so its position does
        // not matter.
        map2.put("qimei", BeaconManager.getInstance().getOldQimei());
        map2.put(IDFA, "");

        map2.put(OS_VER, OS_VERSION);
        map2.put(APP_VER, APP_VERSION);
        // Reads the cached static fields directly, which gives the same values as getChannelId and
        // getFixChannelId.
        map2.put(CHANNEL_ID, CHANNEL);
        map2.put(FIX_CHANNEL_ID, FIX_CHANNEL);
        map2.put(ANDROID_ID, DeviceConfig.getAndroidId(Application.getInstance()));

        map2.put(ROM_TYPE, DeviceConfig.getAppConfigValue());
        map2.put(HUAWEI_OPENID, getHuaweiOpenid());
        map2.put(MEIZU_OPENID, getMeizuOpenid());
        map2.put(QQ, getQqUserId());
        map2.put(WX_OPENID, getWxOpenid());
        map2.put(CALL_TYPE, LaunchState.getEntrySource());
        // Like getPageId in the callback, this names the Application class, not the given context.
        map2.put(PAGE_ID, getContextSimpleName(Application.getInstance()));
        map2.put(PAGE_TYPE_KEY, getPageTypeOf(context));
        if (!map2.containsKey(REF_PAGE_ID)) map2.put(REF_PAGE_ID, "");
        if (!map2.containsKey(IS_AUTO)) map2.put(IS_AUTO, "1");

        map2.put("islite", ShellConfig.lite_state);
        map2.put("lite_version", ShellConfig.lite_version);

        // Only a positive patch version adds patchver. The map starts from the global params,
        // which do not include that key.
        int patchVer = Application.getInstance().getUsingPatchVer();
        if (patchVer > 0) {
            if (DeviceConfig.isDebugMode() && map2.containsKey("patchver")) {
                String msg = event + " has duplicated key: " + "patchver";
                TipsToast2.getInstance().showGatedTips(msg);
                UploadLog.logInfoAlt("boss duplicated key", msg);
            }
            map2.put("patchver", String.valueOf(patchVer));
        }

        /** 增加origin_imei字段 */
        map2.put(ORIGIN_IMEI, DeviceUtils2.getOriginImei());
        map2.put("imsi_history", DeviceUtils2.getGuid());
        map2.put("key_manufacturer", DeviceConfig.getManufacturer());
        map2.put("key_device_model", Build.MODEL);
        map2.put("key_device_os_version", Build.VERSION.RELEASE);
        map2.put("key_app_version", DeviceConfig.getAppChannel());

        map2.put("coldBootChannel", StartChannelHelper.getStartChannel());
        map2.put(GLOBAL_SESSION_ID, GlobalSession.getCurrentSessionId());
        map2.put(NEWS_LOGIN_COOKIE, UserInfoManager.buildCookieString());
        // Elder mode is stored as "1" or "0", unlike the constructor's callback.
        map2.put(IS_ELDER_MODE, SimpleModeManager.simpleModeEnabled ? "1" : "0");

        // System.getProperty returns null when the property is unset, and HashMap stores that null
        // under jvmVersion.
        String jvmVersion = System.getProperty("java.vm.version");
        map2.put("jvmVersion", jvmVersion);

        // The network keys are written only when NetStatusUtils returns status info. net_slot is
        // the subtype joined to "", net_apn is "1" when metered and "0" otherwise, and net_proxy
        // is skipped when there is no proxy.
        NetStatusInfo netStatusInfo = NetStatusUtils.getStatusInfo();
        if (netStatusInfo != null) {
            map2.put("net_ssid", netStatusInfo.getSsid());
            map2.put("net_bssid", netStatusInfo.getOperator());
            map2.put("net_slot", "" + netStatusInfo.getSubtype());
            map2.put("net_apn", netStatusInfo.isMetered() ? "1" : "0");
            if (netStatusInfo.getProxy() != null) {
                map2.put("net_proxy", netStatusInfo.getProxy().toString());
            }
        }

        return map2;
    }

    /**
     * Overload without properties that is the same as reportEventNoProps, so it goes through
     * trackCustomBeginKVEvent with null.
     */
    public static void reportEvent(Context context, String eventID) {
        reportEventNoProps(context, eventID);
    }

    /**
     * Puts the item's non-empty report params into any Properties.
     */
    public static void putItemParams(Properties prop, Item item) {
        // fromItem builds a wrapper holding only non-empty item params, and all its entries are
        // then copied into prop. A null item adds nothing, and a null prop throws.
        prop.putAll(fromItem(item));
    }
}
