/*
 * Decides whether the current user is a JalmeRex user and keeps that answer both in memory and in
 * one private SharedPreferences file. A refresh runs only on a connected mobile network. Callers
 * can start one, and so can the network listener. When both remote switches allow it and the
 * dual-SIM SDK has initialized, the refresh asks the SDK through checkOrderAuto. Otherwise it
 * looks up the data SIM's IMSI and sends one status request, whose answer comes back through the
 * HttpCallback methods. Either path sets the volatile isJalmeRexUser flag, saves it with a
 * timestamp, posts a FlagHolder event and sends analytics events, including a lost state when a
 * recent positive turns negative. Static helpers limit by day how often the tips entry and a toast
 * are shown.
 */
package app.jalmerex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.jalmerex.JalmeRexError;
import com.tencent.news.jalmerex.JalmeRexStatus;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.webview.utils.WebBrowserIntent;
import com.tencent.renews.network.base.command.HttpCode;

import dualsim.common.DualSimManager;
import dualsim.common.ISimInterface;
import dualsim.common.InitCallback;
import dualsim.common.OrderCheckResult;

import androidx.annotation.NonNull;

import app.prefs.AppPreferences;
import app.article.meta.RemoteConfigHelper;
import app.util.DateUtils2;
import app.core.lib.util.DeviceConfig;
import app.valtalio.BossReportBuilder;
import app.valtalio.CommonParams;
import app.crash.BuglyManager;
import app.rx.StickyEventBus;
import app.log.upload.UploadLog;
import app.thread.TaskDispatcher;
import app.news.request.NewsRequestFactory;
import app.device.DeviceUtils2;
import app.net.request.HttpRequest;
import app.net.request.HttpCallback;
import g.p.l0.a.netstatus.NetStatusInfo;
import g.p.l0.a.netstatus.NetStatusListener2;
import g.p.l0.a.netstatus.NetStatusMonitor;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import tmsdk.common.TMDUALSDKContext;

/**
 * 王卡管理类
 */
public class JalmeRexManager implements HttpCallback {

    public static final String LOG_TAG = "JalmeRexManager";

    public static final int MODE_DEFAULT = 1;
    public static final int MODE_ADAPTER = 1;

    public static final int STATE_KING_CARD_USER = 1;
    public static final int STATE_LOST_KING_CARD = 2;

    public static final String EXPOSURE_EVENT = "boss_king_card_exposure_in_video_cover";
    public static final String CLICK_EVENT = "boss_king_card_click_in_video_cover";

    /**
     * shared preferences name
     */
    public static final String PREFS_NAME = "sp_king_card";
    /**
     * 调试使用的shared preferences key
     */
    public static final String KEY_DEBUG = "key_king_card_debug";
    /**
     * 记录弹出toast的时间
     */
    public static final String KEY_SHOW_TOAST_TIME = "key_show_toast_time";
    /**
     * 已确认为王卡的imsi
     */
    public static final String KEY_IMSI = "key_king_card_imsi";
    /**
     * 用户是否为王卡用户
     */
    public static final String KEY_KING_CARD_USER = "key_king_card_user";
    /**
     * 角标上次展现日期
     */
    public static final String KEY_SHOW_TIME_IN_COVER = "key_show_time_in_time";
    /**
     * 角标上展现次数
     */
    public static final String KEY_SHOW_NUM_IN_COVER = "key_show_num_in_cover";
    /**
     * sdk是否可以使用
     */
    public static final String KEY_ENABLE_SDK = "key_enable_sdk";
    /**
     * 上次确定为王卡用户的时间
     */
    public static final String KEY_RECORD_KING_CARD_TIME = "key_record_king_card_time";

    /**
     * 云控中是否可用sdk
     */
    public static final String KEY_SDK_SWITCH = "android_qqKCardSDKSwitch";

    /**
     * sdk appid
     */
    public static final String APP_ID = "YOUR_APP_ID";
    /**
     * sdk appkey
     */
    public static final String APP_KEY = "YOUR_APP_KEY";

    /**
     * 86,400,000 ms. canShowToast uses it as the minimum gap between two toasts.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
    /**
     * 259,200,000 ms. This is how long isJalmeRexUserRecently still counts a stored positive
     * result.
     */
    public static final long THREE_DAYS_MILLIS = 3 * 24 * 60 * 60 * 1000L;

    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a manager
     * that is only partly built.
     */
    public static volatile JalmeRexManager instance;
    /**
     * Held only in memory, so it starts false in each process. canShowToast answers true until
     * markToastShown sets it.
     */
    public static boolean toastShown = false;

    /**
     * Fetched lazily in initSdk and read by the IMSI and order-check paths, each of which checks
     * it for null first.
     */
    public ISimInterface simInterface;
    /**
     * Written by the posted init task and read on other threads, hence volatile. A failure in
     * initSdk sets it back to false so that the next refresh retries.
     */
    public volatile boolean sdkInitialized = false;
    /**
     * The current answer. The constructor seeds it from preferences, and each SDK or server result
     * that is not skipped overwrites it.
     */
    public volatile boolean isJalmeRexUser = false;
    public int jalmeRexState = 0;

    /**
     * Registered in the constructor and kept for the life of the singleton. Any change to a mobile
     * status triggers a refresh, and refresh itself also requires the connection to be up.
     */
    public NetStatusListener2 netStatusListener = new NetStatusListener2() {
        @Override
        public void OnNetStatusChanged(NetStatusInfo oldStatus, NetStatusInfo newStatus) {
            if (newStatus.isMobile()) {
                UploadLog.logDebug(LOG_TAG, "net status change, try refresh");
                refresh();
            }
        }
    };
    /**
     * Set just before checkOrderAuto and cleared on the UI thread when the result arrives or the
     * call throws, so only one SDK query is in flight at a time.
     */
    public volatile boolean refreshingBySdk = false;
    /**
     * Kept in memory only. reportJalmeRexUser sets it after its first report.
     */
    public boolean userReported = false;
    /**
     * In-memory copy of the comma-joined IMSIs stored under KEY_IMSI. Entries are added on a
     * positive server answer and are never removed in this class.
     */
    public Set<String> savedImsis = new HashSet<>();

    /**
     * Lazy singleton. The second null check inside the lock stops two threads that both saw null
     * from each building a manager, and each of those would register its own network listener.
     */
    public static JalmeRexManager getInstance() {
        if (instance == null) {
            synchronized (JalmeRexManager.class) {
                if (instance == null) {
                    instance = new JalmeRexManager();
                }
            }
        }
        return instance;
    }

    public JalmeRexManager() {
        // The IMSI cache and the stored flag are loaded here, so isJalmeRex() answers from the
        // last known state before any refresh completes.
        loadSavedImsis();
        NetStatusMonitor.getInstance().addStatusListener(netStatusListener);

        UploadLog.logDebug(LOG_TAG, "saved king card imsi: " + savedImsis);
        isJalmeRexUser = isSavedJalmeRexUser();
        UploadLog.logDebug(LOG_TAG, "isUsedToBeJalmeRexUser: " + isJalmeRexUser);
    }

    /**
     * 在移动网络下刷新王卡状态
     */
    public void refresh() {
        // Both routes need a connected mobile network, so any other connection, or none, ends the
        // call with no state change.
        if (!isMobileNetwork()) {
            UploadLog.logDebug(LOG_TAG, "current net status is not mobile, do not refresh");
            return;
        }

        // The remote value is stored first, so initSdk and the check below both read the current
        // setting.
        refreshSdkSwitch();
        initSdk();
        // The SDK route needs both the stored switch and closeJalmeRexSdk not set to 1. If
        // initialization is still pending, checkOrderBySdk returns without a query and the IMSI
        // route is not tried in this call. The refresh that initSdk posts on success then runs the
        // query.
        if (isSdkEnabled() && isSdkSwitchOn()) {
            UploadLog.logDebug(LOG_TAG, "refreshBySdk");
            if (refreshingBySdk) {
                UploadLog.logDebug(LOG_TAG, "is already refresh by sdk, ignore this");
                return;
            }
            checkOrderBySdk();
        } else {
            UploadLog.logDebug(LOG_TAG, "refreshByImsi");
            // Taken whenever either switch is off, whatever the SDK's init state.
            refreshByImsi();
        }
    }

    /**
     * 查询是否开启三方sdk
     */
    private void refreshSdkSwitch() {
        boolean switchOpen = RemoteValuesHelper.getEnableJalmeRexSdk();
        saveSdkEnabled(switchOpen);
    }

    /**
     * 保存sdk是否开启的状态到shared preferences中
     */
    private void saveSdkEnabled(boolean enabled) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(KEY_ENABLE_SDK, enabled);
        AppPreferences.applyEditor(editor);
    }

    /**
     * 判断sdk是否可用
     */
    private boolean isSdkEnabled() {
        // Defaults to true, so the SDK counts as enabled until refreshSdkSwitch first writes the
        // key.
        return getPrefs().getBoolean(KEY_ENABLE_SDK, true);
    }

    /**
     * 云控是否未关闭sdk
     */
    private boolean isSdkSwitchOn() {
        RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getConfig();
        // A missing config leaves the SDK on. Only closeJalmeRexSdk == 1 turns it off.
        if (remoteConfig == null) {
            return true;
        }
        return remoteConfig.closeJalmeRexSdk != 1;
    }

    /**
     * 初始化三方sdk
     */
    private void initSdk() {
        // Once the SDK has initialized, later refreshes go straight to the query.
        if (sdkInitialized) {
            return;
        }
        if (!isSdkEnabled()) {
            UploadLog.logWarning(LOG_TAG, "sdk is unable, do not init");
            return;
        }
        try {
            long beginTime = System.currentTimeMillis();
            TMDUALSDKContext.setTMSDKLogEnable(DeviceConfig.isDebugMode());
            // The interface is fetched before init so that the init callbacks can log through it.
            if (simInterface == null) {
                simInterface = DualSimManager.getSinglgInstance();
            }

            // TMDUALSDKContext.init runs inside a task handed to Application.postTask. initSdk
            // therefore returns before the result is known, and sdkInitialized stays false until
            // the task finishes.
            Application.getInstance().postTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        sdkInitialized = TMDUALSDKContext.init(Application.getInstance(), new InitCallback() {
                            // Both callbacks only log. The flag and the follow-up refresh depend
                            // on init's return value, not on these callbacks.
                            @Override
                            public void onInitFinished() {
                                if (simInterface != null) {
                                    UploadLog.logDebug(LOG_TAG, "guid: " + simInterface.getGuid());
                                }
                            }

                            @Override
                            public void onAdapterFetchFinished(boolean success) {
                                if (simInterface != null) {
                                    UploadLog.logDebug(LOG_TAG, "isAdapter: " + simInterface.isAdapter());
                                }
                            }
                        });
                        // On success, refresh runs again on the UI thread. With sdkInitialized now
                        // true, it can reach checkOrderBySdk.
                        if (sdkInitialized) {
                            Application.getInstance().runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    refresh();
                                }
                            });
                        }
                    } catch (Throwable e) {
                        // Any throwable during init leaves the flag false, so a later refresh
                        // calls initSdk again.
                        sdkInitialized = false;
                        UploadLog.logWarning(LOG_TAG, "TMSDK init error: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
            long endTime = System.currentTimeMillis();
        } catch (Throwable e) {
            sdkInitialized = false;
            UploadLog.logWarning(LOG_TAG, "TMSDK init error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 判断是否为王卡用户
     */
    public boolean isJalmeRex() {
        // The override needs both the device-level debug mode and the KEY_DEBUG preference written
        // by setDebugMode. Outside debug mode the preference has no effect.
        if (DeviceConfig.isDebugMode() && isDebugMode()) {
            return true;
        }
        return isJalmeRexUser;
    }

    /**
     * 判断3天内是否被记录为王卡用户
     */
    private boolean isJalmeRexUserRecently() {
        // True only while the stored flag is set and the last positive time is at most three days
        // old, inclusive. Example: a positive saved exactly 259,200,000 ms ago still counts, but
        // one ms later it does not. Callers check this before they overwrite the flag with a
        // negative.
        SharedPreferences sp = getPrefs();
        if (!sp.getBoolean(KEY_KING_CARD_USER, false)) {
            return false;
        }
        long latestTime = sp.getLong(KEY_RECORD_KING_CARD_TIME, 0);
        if (System.currentTimeMillis() - latestTime <= THREE_DAYS_MILLIS) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 返回用户当前数据流量卡的imsi
     */
    private String getCurrentImsi() {
        // The sources are tried in order: system API, dual-SIM SDK, then DeviceUtils2. The first
        // non-empty value wins, and the last source's value is returned as it is.
        String imsi = getImsiBySystemApi();
        UploadLog.logDebug(LOG_TAG, "get imsi by api: " + imsi);
        if (!TextUtils.isEmpty(imsi)) {
            return imsi;
        }

        imsi = getImsiBySdk();
        UploadLog.logDebug(LOG_TAG, "get imsi by sdk: " + imsi);
        if (!TextUtils.isEmpty(imsi)) {
            return imsi;
        }

        imsi = getImsiDefault();
        return imsi;
    }

    /**
     * 使用系统api获取数据流量卡卡的imsi
     */
    private String getImsiBySystemApi() {
        try {
            String imsi = null;
            // On API 24 and up, the public SubscriptionManager call gives the default data
            // subscription id. On API 22 and 23, the same id is read by reflection. Below 22 no
            // lookup is made and null is returned, which sends getCurrentImsi on to the SDK.
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    int slotId = SubscriptionManager.getDefaultDataSubscriptionId();
                    UploadLog.logDebug(LOG_TAG, "slot id: " + slotId);
                    imsi = getImsiBySlotId(slotId);
                } catch (SecurityException se) {
                    // A denied permission is logged and leaves imsi null, rather than failing the
                    // whole lookup.
                    UploadLog.logWarning(LOG_TAG, "Permission Denied when getCurrentDataImsiAPi22");
                }
            } else if (Build.VERSION.SDK_INT >= 22) {//android5.1
                try {
                    // At this API level, getDefaultDataSubId is looked up by name through
                    // reflection, and only an Integer result is used.
                    Class<?> sms = Class.forName("android.telephony.SubscriptionManager");
                    Method getSubscriptionId = sms.getMethod("getDefaultDataSubId");
                    if (getSubscriptionId != null) {
                        getSubscriptionId.setAccessible(true);
                        Object id = getSubscriptionId.invoke(null);
                        if (id instanceof Integer) {
                            Integer slotId = (Integer) id;
                            UploadLog.logDebug(LOG_TAG, "slot id: " + slotId);
                            imsi = getImsiBySlotId(slotId.intValue());
                        }
                    }
                } catch (Exception e) {
                    UploadLog.logWarning(LOG_TAG, "reflect error: " + e.getMessage());
                }
            }
            return imsi;
        } catch (Exception e) {
            UploadLog.logDebug(LOG_TAG, "get imsi via system api error: " + e.getMessage());
            return null;
        }
    }

    /**
     * 通过dualSIM获取数据流量卡的imsi
     */
    private String getImsiBySdk() {
        // Each guard returns an empty string, never null, so the caller's isEmpty check moves on
        // to the next source.
        if (!sdkInitialized) {
            UploadLog.logWarning(LOG_TAG, " sdk is not init, return empty imsi");
            return "";
        }
        if (!isSdkEnabled()) {
            UploadLog.logWarning(LOG_TAG, " sdk is unable, return empty imsi");
            return "";
        }
        if (simInterface == null) {
            UploadLog.logWarning(LOG_TAG, " dualSimManager is null, return empty imsi");
            return "";
        }

        String imsi = null;
        try {
            // Only an adapted device is queried. isSingle and isDual are used only for logging.
            if (simInterface.isAdapter()) {
                if (simInterface.isSingle()) {
                    UploadLog.logDebug(LOG_TAG, "#dual sdk. Current device is Single.");
                }

                if (simInterface.isDual()) {
                    UploadLog.logDebug(LOG_TAG, "#dual sdk. Current device is dual and is adapted");
                }

                // A slot id of -1 means no active data slot and leaves imsi null.
                int slotId = simInterface.getActiveDataTrafficSimID(Application.getInstance());
                if (slotId != -1) {
                    imsi = simInterface.getIMSI(slotId, Application.getInstance());
                }
            } else {
                UploadLog.logDebug(LOG_TAG, "#dual skd. Current device is not adapted.");
            }
        } catch (Exception e) {
            UploadLog.logWarning(LOG_TAG, "sdk exception");
        }

        // Only a non-empty value that differs from the literal compared here is returned. Anything
        // else, including the result after an SDK exception, becomes an empty string.
        if (!TextUtils.isEmpty(imsi) && !"000000000000000".equals(imsi)) {
            return imsi;
        }
        return "";
    }

    /**
     * 获取默认卡的imsi
     */
    private String getImsiDefault() {
        UploadLog.logDebug(LOG_TAG, "#getCurrentDataImsiDefault");
        String imsi = DeviceUtils2.getImsi();
        UploadLog.logDebug(LOG_TAG, "imsi: " + imsi);
        return imsi;
    }

    /**
     * 根据数据流量卡slot id获取数据流量卡imsi
     */
    private String getImsiBySlotId(int slotId) {
        Application context = Application.getInstance();
        String imsi = null;
        try {
            // TelephonyManager is built through its Context constructor by reflection, and
            // getSubscriberId(int) is called with the id passed in. Any exception gives an empty
            // string, while a lookup that completes returns whatever the call gave, which may be
            // null.
            Class<?> tm = Class.forName("android.telephony.TelephonyManager");

            if (tm == null)
                return imsi;

            Constructor<?> c = tm.getConstructor(Context.class);
            if (c == null)
                return imsi;
            TelephonyManager manager = (TelephonyManager) c.newInstance(context);
            Method m = tm.getMethod("getSubscriberId", int.class);
            if (m == null)
                return imsi;
            imsi = (String) m.invoke(manager, slotId);
        } catch (Exception e) {
            UploadLog.logWarning(LOG_TAG, "#getImsiBySlotId error: " + e.getMessage());
            imsi = "";
        }
        return imsi;
    }

    /**
     * 调试使用，可以将状态修改为王卡用户
     **/
    public static void setDebugMode(boolean debug) {
        // Only stored here. isJalmeRex reads the key on every call, so the change takes effect at
        // once.
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(KEY_DEBUG, debug);
        AppPreferences.applyEditor(editor);
    }

    /**
     * 是否设置了调试模式
     */
    private boolean isDebugMode() {
        return getPrefs().getBoolean(KEY_DEBUG, false);
    }

    /**
     * Example: a stored value of "111,222," splits into "111" and "222". An unset key gives "",
     * which splits into one empty entry. Empty entries are skipped, so the set then stays empty.
     */
    private void loadSavedImsis() {
        Application context = Application.getInstance();
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String imsiString = sharedPreferences.getString(KEY_IMSI, "");
        String[] imsis = imsiString.split(",");
        for (String imsi : imsis) {
            if (!TextUtils.isEmpty(imsi)) {
                savedImsis.add(imsi);
            }
        }
    }

    /**
     * All keys in this class live in this one private-mode file. loadSavedImsis and saveImsis open
     * the same file by name directly.
     */
    public static SharedPreferences getPrefs() {
        return Application.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Read once, by the constructor, to seed isJalmeRexUser.
     */
    private boolean isSavedJalmeRexUser() {
        SharedPreferences sharedPreferences = getPrefs();
        return sharedPreferences.getBoolean(KEY_KING_CARD_USER, false);
    }

    /**
     * Used by both the server path and the SDK path once they have an answer.
     */
    private void saveJalmeRexUser(boolean isJalmeRex) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(KEY_KING_CARD_USER, isJalmeRex);
        if (isJalmeRex) {
            // The time is refreshed only on a positive result, so it marks the last time the user
            // was confirmed, which is what isJalmeRexUserRecently measures.
            editor.putLong(KEY_RECORD_KING_CARD_TIME, System.currentTimeMillis());
        }

        AppPreferences.applyEditor(editor);
    }

    // 将已确认为王卡的imsi以逗号分隔保存
    private void saveImsis() {
        // Every entry gets a trailing comma, so {"111","222"} becomes "111,222," in set iteration
        // order. loadSavedImsis drops the empty tail when it reads the value back.
        StringBuilder imsis = new StringBuilder();
        for (String imsi : savedImsis) {
            imsis.append(imsi);
            imsis.append(",");
        }
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_IMSI, imsis.toString());
        AppPreferences.applyEditor(editor);
    }

    /**
     * 根据imsi检测是否是王卡，sdk不可用的时候使用
     */
    private void refreshByImsi() {
        // If all three sources give a null or empty IMSI, the refresh ends and the current answer
        // is left unchanged.
        String imsi = getCurrentImsi();
        if (TextUtils.isEmpty(imsi)) {
            UploadLog.logDebug(LOG_TAG, "imsi is empty, do not refresh");
            return;
        }
        // A cached IMSI answers true from memory with no request. The stored flag and the events
        // are not touched in this case.
        if (savedImsis.contains(imsi)) {
            isJalmeRexUser = true;
            UploadLog.logDebug(LOG_TAG, "imsi is king card, do not refresh");
            return;
        }

        //只查一个imsi
        HttpRequest httpRequest = NewsRequestFactory.getInstance().buildDwCardStatus(imsi);
        // The IMSI travels as extra info so that onHttpRecvOK knows which IMSI the answer belongs
        // to.
        httpRequest.setExtraInfo(imsi);
        // This manager is the callback. The result comes back through onHttpRecvOK,
        // onHttpRecvError or onHttpRecvCancelled.
        TaskDispatcher.submitRequest(httpRequest, this);
    }

    @Override
    public void onHttpRecvOK(HttpRequest webRequest, Object rsp) {
        // Only responses tagged GET_DW_CARD_STATUS are handled, and only when the body is a
        // JalmeRexStatus. Anything else changes nothing.
        if (webRequest == null)
            return;

        // 王卡请求
        if (webRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_DW_CARD_STATUS)) {
            if (rsp != null && rsp instanceof JalmeRexStatus) {
                JalmeRexStatus kcs = (JalmeRexStatus) rsp;
                // This is the IMSI that refreshByImsi attached to the request.
                String extraInfo = (String) webRequest.getExtraInfo();
                if (kcs.isJalmeRex()) {
                    isJalmeRexUser = true;
                    // Each definite answer is posted as a FlagHolder event carrying the new value.
                    StickyEventBus.getInstance().post(new FlagHolder(true));
                    //记录当前imsi的状态
                    savedImsis.add(extraInfo);
                    saveImsis();

                    //打点上报
                    reportNewUser(extraInfo);
                    UploadLog.logDebug(LOG_TAG, extraInfo + " is king card");
                } else {
                    // A negative answer does not touch savedImsis. Because a cached IMSI skips the
                    // request, only an IMSI that is not yet cached reaches this branch.
                    isJalmeRexUser = false;
                    // 如果在几天内是王卡用户，则表示最近刚刚掉卡
                    if (isJalmeRexUserRecently()) {
                        reportStateChanged(STATE_LOST_KING_CARD);
                    }
                    StickyEventBus.getInstance().post(new FlagHolder(false));
                    UploadLog.logDebug(LOG_TAG, extraInfo + " is not king card");
                }
                // This write must stay after the isJalmeRexUserRecently check above. Otherwise a
                // negative result would overwrite the stored flag first, and a recent loss of the
                // card would never be reported.
                saveJalmeRexUser(isJalmeRexUser);
            }
        }
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest webRequest) {
        // Cancelled and failed requests only log. isJalmeRexUser and the stored flag keep their
        // last values.
        UploadLog.logWarning(LOG_TAG, "onHttpRecvCancelled");
    }

    @Override
    public void onHttpRecvError(HttpRequest webRequest, HttpCode rspCode, String msg) {
        UploadLog.logWarning(LOG_TAG, "onHttpRecvError");
    }

    /**
     * 是否为王卡用户并且正在使用移动网络
     */
    public boolean isJalmeRexUserOnline() {
        // Unlike isMobileNetwork, which also requires a connection, this checks only
        // NetStatusUtils.isMobile alongside the current answer.
        return isJalmeRex() && NetStatusUtils.isMobile();
    }


    /**
     * 是否可以在tips中显示王卡信息
     */
    public static boolean canShowJalmeRexTips() {

        // 不显示
        if (!RemoteConfigHelper.getInstance().getConfig().canShowJalmeRexInTips()) {
            return false;
        }

        String jalmeRexUrl = RemoteConfigHelper.getInstance().getConfig().getJalmeRexUrlInTips();
        // 未配置王卡的url
        if (TextUtils.isEmpty(jalmeRexUrl)) {
            return false;
        }

        // Example with maxNum 3: if the stored day is today and the count is 2, it returns true,
        // and at 3 it returns false. If the stored time is on another day, it returns true
        // whatever the count, since recordCoverExposure then starts a new count.
        int maxNum = RemoteConfigHelper.getInstance().getConfig().getJalmeRexShowNumInTips();
        // 不限制最大的数量
        if (maxNum == 0) {
            // A maximum of 0 means there is no daily limit.
            return true;
        }

        //限制展示次数
        long time = getPrefs().getLong(KEY_SHOW_TIME_IN_COVER, 0);
        if (isSameDay(time)) {
            return getPrefs().getInt(KEY_SHOW_NUM_IN_COVER, 0) < maxNum;
        } else {
            return true;
        }
    }

    /**
     * Compares the given time with now through DateUtils2.dayOfYearDiff. Only a difference of 0
     * counts as the same day.
     */
    public static boolean isSameDay(long time2) {
        long time1 = System.currentTimeMillis();
        int dayOfYearDiff = DateUtils2.dayOfYearDiff(time2, time1);
        return dayOfYearDiff == 0;
    }

    /**
     * 当底部tips展示时，记录展示的日期和次数
     */
    public static void recordCoverExposure() {
        long time = getPrefs().getLong(KEY_SHOW_TIME_IN_COVER, 0);
        SharedPreferences.Editor editor = getPrefs().edit();
        // The time is written only on the first exposure of a new day, so KEY_SHOW_TIME_IN_COVER
        // marks the day the current count started. Example: a count of 2 today becomes 3, while a
        // record from an earlier day is replaced by now and a count of 1.
        if (isSameDay(time)) {
            int num = getPrefs().getInt(KEY_SHOW_NUM_IN_COVER, 0);
            editor.putInt(KEY_SHOW_NUM_IN_COVER, num + 1);
        } else {
            editor.putLong(KEY_SHOW_TIME_IN_COVER, System.currentTimeMillis());
            editor.putInt(KEY_SHOW_NUM_IN_COVER, 1);
        }
        AppPreferences.applyEditor(editor);
    }

    /**
     * 王卡底部tips展现
     */
    public static void onCoverExposed() {
        // The exposure is counted before the analytics event is sent, so canShowJalmeRexTips sees
        // it at once.
        recordCoverExposure();
        new BossReportBuilder(EXPOSURE_EVENT).send();
    }

    /**
     * 打开王卡底部tips点击的网页url
     */
    public static void openJalmeRexUrl(Context context) {
        // The URL is the same remote value that canShowJalmeRexTips checks. The click event is
        // sent after startActivity returns.
        Intent intent = new WebBrowserIntent.Builder(context).url(RemoteConfigHelper.getInstance().getConfig().getJalmeRexUrlInTips())
                .shareSupported(false).build();
        context.startActivity(intent);
        new BossReportBuilder(CLICK_EVENT).send();
    }

    public static boolean canShowToast() {
        // Until markToastShown has run in this process, true is returned without reading the
        // stored time.
        if (!toastShown) {
            return true;
        }

        // toast展示间隔
        long lastShowTime = getPrefs().getLong(KEY_SHOW_TOAST_TIME, 0);
        // After that, a toast is allowed only once a full day has passed. Example: a toast shown
        // 23 hours ago gives false, and one shown 25 hours ago gives true.
        return (System.currentTimeMillis() - lastShowTime) < ONE_DAY_MILLIS? false : true;
    }

    /**
     * 弹出toast后，记录状态
     */
    public static void markToastShown() {
        // Sets both the in-memory flag and the stored time. canShowToast reads the stored time
        // only after the flag is set.
        JalmeRexManager.toastShown = true;
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(KEY_SHOW_TOAST_TIME, System.currentTimeMillis());
        AppPreferences.applyEditor(editor);
    }

    /**
     * 是否处于已连接的移动网络
     */
    private boolean isMobileNetwork() {
        NetStatusInfo statusInfo = NetStatusMonitor.getInstance().getStatusInfo();
        // Requires the network to be both connected and mobile. refresh uses this to skip every
        // other state.
        return statusInfo.isConnected() && statusInfo.isMobile();
    }

    private void reportStateChanged(int state) {
        // Every event payload in this class is built in a PropertiesSafeWrapper. Here the state
        // code goes under the key "type".
        Properties properties = new PropertiesSafeWrapper();
        properties.put("type", state);
        CommonParams.reportEventForced(Application.getInstance(), "boss_king_card_state_changed", properties);
    }

    /**
     * Called from onHttpRecvOK with the IMSI that the server has just confirmed.
     */
    public void reportNewUser(String imsi) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("jalmeRex", imsi);
        CommonParams.reportEventForced(Application.getInstance(), "boss_king_card_new_user", properties);
    }

    /**
     * 是王卡用户时上报，仅报一次
     */
    public void reportJalmeRexUser() {
        // Reports at most once per manager instance, and only when isJalmeRex is true. A call
        // while it is false leaves userReported false, so a later call can still report.
        if (userReported) {
            return;
        }

        if (isJalmeRex()) {
            Properties properties = new PropertiesSafeWrapper();
            // The IMSI is looked up again at report time through the same three-source chain.
            properties.put("jalmeRex", getCurrentImsi());
            CommonParams.reportEventForced(Application.getInstance(), "boss_king_card_user", properties);
            userReported = true;
        }
    }

    /**
     * sdk确认为王卡用户时上报
     */
    private void reportUserBySdk() {
        // Sent only by the SDK path, once for each positive result.
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_king_card_user_by_sdk");
    }

    private void checkOrderBySdk() {
        // Without an initialized SDK or an interface, no query is made and refreshingBySdk stays
        // false.
        if (!sdkInitialized) {
            return;
        }
        if (simInterface == null) {
            return;
        }

        refreshingBySdk = true;
        try {
            // checkOrderAuto reports through CheckOrderCallback. The result is logged on the
            // callback's thread, and all state changes are moved to the UI thread.
            simInterface.checkOrderAuto(Application.getInstance(), APP_ID, APP_KEY, new ISimInterface.CheckOrderCallback() {
                @Override
                public void onFinish(final OrderCheckResult orderResult) {
                    logOrderResult(orderResult);
                    Application.getInstance().runOnUIThread(new Runnable() {

                        @Override
                        public void run() {
                            // Cleared first, so a later refresh can start a new query even when
                            // this result is null or a network error.
                            refreshingBySdk = false;
                            if (orderResult != null) {
                                // The errCode of every non-null result is reported, whether the
                                // result is then used or skipped.
                                reportQueryError(orderResult.errCode);
                                // A result classed as a network error leaves isJalmeRexUser and
                                // the stored flag unchanged. A null result is reported with error
                                // code -1 and also leaves them unchanged.
                                if (!isNetError(orderResult)) {
                                    // A successful SDK answer resets jalmeRexState to 0.
                                    jalmeRexState = 0;
                                    // On this path the SDK's isJalmeRex decides the answer
                                    // directly. savedImsis is not updated here.
                                    isJalmeRexUser = orderResult.isJalmeRex;
                                    if (isJalmeRexUser) {
                                        reportUserBySdk();
                                        StickyEventBus.getInstance().post(new FlagHolder(true));
                                    } else {
                                        // Checked before saveJalmeRexUser overwrites the stored
                                        // flag, the same order that onHttpRecvOK keeps.
                                        if (isJalmeRexUserRecently()) {
                                            reportStateChanged(STATE_LOST_KING_CARD);
                                        }
                                        StickyEventBus.getInstance().post(new FlagHolder(false));
                                    }
                                    saveJalmeRexUser(isJalmeRexUser);
                                } else {
                                    UploadLog.logDebug(LOG_TAG, "refresh by sdk failure, net error");
                                }
                            } else {
                                reportQueryError(-1);
                            }
                        }
                    });
                }
            });
        } catch (Throwable e) {
            refreshingBySdk = false;
            // A throw from checkOrderAuto clears the in-flight flag so that the next refresh can
            // retry. The exception is reported wrapped in a JalmeRexError.
            BuglyManager.getInstance().reportException(new JalmeRexError(e));
        }
    }

    /**
     * 打印sdk查询结果
     */
    private void logOrderResult(OrderCheckResult result) {
        // Handles a null result. detailInfo is printed only when present.
        String str;
        if (result == null) {
            str = "[OrderCheckResult] null";
        } else {
            str = "[OrderCheckResult] isJalmeRex:" + result.isJalmeRex +
                    "; errorCode:" + result.errCode +
                    "; subErrCode:" + result.subErrCode +
                    "; requestParamType:" + result.requestParamType +
                    "; info:" + (result.detailInfo != null ? result.detailInfo.toString() : "null");

        }
        UploadLog.logDebug(LOG_TAG, str);
    }

    private boolean isNetError(@NonNull OrderCheckResult orderCheckResult) {
        // With the remote filter off, nothing counts as a network error, so every non-null result
        // updates the answer.
        if (!RemoteValuesHelper.filterJalmeRexSdkNetError()) {
            return false;
        }
        // -10001 and -10002 match with any sub code. -10006 matches only with sub code -20013.
        final int errorCode = orderCheckResult.errCode;
        final int subErrCode = orderCheckResult.subErrCode;
        // 以下错误码视为网络错误
        if (errorCode == -10001 || errorCode == -10002) {
            return true;
        }
        if (errorCode == -10006 && subErrCode == -20013) {
            return true;
        }
        return false;
    }

    /**
     * 上报sdk查询的错误码
     */
    private void reportQueryError(int errorCode) {
        // The code goes under the key "errorCode". A null SDK result is sent as -1.
        Properties properties = new PropertiesSafeWrapper();
        properties.put("errorCode", errorCode);
        CommonParams.reportEventForced(Application.getInstance(), "boss_king_card_sdk_query", properties);
    }
}
