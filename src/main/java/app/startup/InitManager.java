/*
 * Runs the application's start-up work. startInit runs its chain on the calling thread: crash
 * reporting first, then the ad SDK, routes, login, launch type, A/B and gray-mode config, a
 * TaskManager that receives the Beacon and Datong tasks, debug hooks, replay of saved timers, and
 * SDK tools. The other public steps, such as the video player, WebView preload, receivers and
 * start reporting, are not called from startInit. finishInit repeats initAlveRex and initAdSdk,
 * registers the storage receiver, loads server URLs and then sets the static initialized flag. An
 * optional OneShotTask is stored by setDelayedTask and posted to the UI thread by postDelayedTask.
 */
package app.startup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.tencent.hobby.wxapi.WXEntryActivity;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.dynamicload.Lib.DLPluginManager;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.report.staytime.TimerPool;
import com.tencent.news.share.activity.MobileQQActivity;
import com.tencent.news.share.activity.QzoneShareActivity;
import com.tencent.news.system.Application;
import com.tencent.news.system.ExternalStorageReceiver;
import com.tencent.news.system.PackageAddAndRemoteReceiver;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.system.ScreenOnAndOffReceiver;
import com.tencent.news.ui.LoginActivity;
import com.tencent.news.ui.ElraVelActivity;
import com.tencent.news.ui.listitem.ListItemImagePreLoader;
import com.tencent.news.video.VideoPlayManager;
import com.tencent.news.webview.CustomWebBrowserForItemActivity;
import com.tencent.news.webview.NewsWebView;
import com.tencent.news.webview.utils.NewsContHelper;
import com.tencent.qqlive.module.videoreport.inject.webview.dtwebview.DtWebView;
import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;

import app.activity.hierarchy.ActivityHierarchyManager;
import app.activity.hierarchy.ForegroundStateManager;
import app.cleanup.util.AdSdkInit;
import g.p.e0.videopage.VideoSwitchHelper;
import app.prefs.ServerUrlStore;
import app.prefs.AppPreferences;
import app.prefs.UpdateVersionStore;
import app.prefs.AppInitConfig;
import app.article.meta.ShortcutUtil;
import app.article.meta.RemoteConfigHelper;
import app.article.meta.OemConfig;
import app.proxy.BlockCanaryConfig;
import app.proxy.ConfigManager;
import app.net.config.NetConfigApplier;
import app.download.init.DownloadInitializer;
import app.proxy.GrayModeManager;
import app.screenshot.abtest.AbTestBucketManager;
import app.setting.cache.SettingManager;
import app.common.utils.StackTraceUtils;
import app.settings.DeviceConfigStore;
import app.startup.task.InitBeaconTask;
import app.startup.task.InitDatongTask;
import app.channel.content.SubChannelManager;
import app.channel.data.ChannelDataManager;
import app.startchannel.RemoteChannelFetcher;
import app.compat.CompatFixUtil;
import app.rx.StickyEventBus;
import app.launch.LaunchTypeDetector;
import app.launch.source.LaunchState;
import app.log.upload.UploadLog;
import app.log.upload.VideoSdkLogListener;
import app.crashreport.OaidManager;
import player.sdk.PlayerSdk;
import app.valtalio.CommonParams;
import app.valtalio.AlveRexSdk;
import app.crash.BuglyManager;
import app.common.utils.CommonUtils2;
import app.device2.DeviceInfo;
import app.prefs.LocationCityStore;
import com.tencent.news.model.pojo.location.City;
import rx.functions.Func0;
import app.valtalio.stay.ReplenishStayTimeReporter;
import app.resolve.Resolver;
import app.router.Router;
import app.textsize.TextSizeHelper;
import app.guest.focus.FocusUtils;
import app.tabbar.factory.ColdStartConfig;
import iconfont.loader.IconFontManager;
import app.sign.placeholder.SignPlaceholder;
import app.log.TraceLogger;
import app.brandicon.upload.UploadTimestamps;
import app.user.session.QqLoginInitializer;
import app.user.session.UserInfoManager;
import app.util.StorageUtils;
import app.util.MobileUtil;
import app.timeline.PerfTracer;
import app.device.DeviceUtils2;
import app.device.AppVersionUtil;
import app.torralix.SoLoaderChain;
import app.torralix.VideoSoManager2;
import g.p.l0.a.netstatus.NetStatusUtils;
import com.github.moduth.blockcanary.BlockCanary;
import tools.leak.LeakCanaryInit;
import news.channel.bridge.ChannelBridge;
import news.channel.bridge.RouterInitializer;
import news.channel.bridge.TaskRunnerInitializer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

/**
 * Holds the Application given at construction, and every receiver registration and SDK call below
 * uses it as the context.
 */
public class InitManager {
    public static final String TAG_PREFIX = "InitManager_";
    public Application application;
    /**
     * Passed unchanged as the second argument of PlayerSdk.init in configureVideoPlayer, and no
     * other member here reads it.
     */
    public static final String encodedKey = "rnFCjetIHxJoUCqyYbsIfmmaaSarvGY/0FA9w+uFIXI0hSioCbEntrHqonHs96wqHAQJFhocWZlofViHYaDSJwHJzt0vHiCCrfPOrvdq6uMmR+T/qvhBz/NK+MvJ51ZavllkLLkZyngE69xpL4R6OvT6rdLFPt2DWOxKxvzDXLP3CMUqO1Lu3TSYkeKneoa9boNk2Q0QtFp99czicALeKKyHDvU154BL05KrbFXY2rJana3bo2Sz21M7O/WNSZQmlVE0Izk5NHG18y0YlmcuYGs4ZkwHOtHYtD9RMHwLkWvu4Elo1BbxjcbAQsrU2xF+6rgByCREbJ93dOp7LzV5mg==|T+VVIbWBr+EHcte9wxaQPztlmJIq0d6I15EpMoWyYvUOyXdiTGf6stZp0UG+H03lfNg5inNqXEMYz0qf+5kiFSsNSnYIrOIIYwwyEM7BC9X4kTxYjgn8mOkKtHMegSvGtG0jIJ+piIVFigg2U7AEWqtdcXVb+shWz12y2ZUh3vRunzPiMftqguPdTI+ELwTvvE2leMR9hvJVEViXk5DIcZAQyXPAn6ZXVlEi1ZWrRlDNeQBRQCDRT4Wau5zK/voz1cONe44i0F3ciddf2MK6SYIKxYu/RSGtLNCHZoJjpWy/vU9S0RAhz7NcMm1jrNfXHaTsqNev0cp7uOgaGRS0a36fnHrTzQVVdj+jwuOPUhy2NjYdF1YlwqOGfwyCC9SrBpYMefQk8qGly1wpSBAEcpok5CUGhy5vUuTP3SeuwUID9OdCAWyhGQ0McEOVOWYI/bxFkMvNn4Dee9av+mY/PsyskWkJBSunL8WruM0ktwIkBNoWjMDUvAoopBxbTYkP";
    /**
     * Static, so all instances share it; it is set only by finishInit and nothing here clears it.
     */
    public static boolean initialized;
    /**
     * Stays null until startInit creates and starts it, so getTaskManager returns null before
     * that.
     */
    public TaskManager taskManager;
    /**
     * Volatile, so a task stored by setDelayedTask on one thread is seen by postDelayedTask on
     * another; postDelayedTask does nothing while this is null.
     */
    public volatile OneShotTask delayedTask;

    public InitManager(Application application) {
        this.application = application;
    }

    /**
     * Runs only in debug mode on Android P or later. The first block only makes a hidden
     * constructor accessible and does not keep it. The second sets ActivityThread's
     * mHiddenApiWarningShown to true on the current ActivityThread, so the platform treats its
     * hidden-API warning as already shown. Each block catches its own exception, so a failure in
     * the first does not skip the second.
     */
    @SuppressLint("PrivateApi")
    private void unlockHiddenApi() {
        if (MobileUtil.isDebugMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //反射
            try {
                Class clazz = Class.forName("android.content.pm.PackageParser$Package");
                Constructor constructor = clazz.getDeclaredConstructor(String.class);
                constructor.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Class clazz = Class.forName("android.app.ActivityThread");
                Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
                currentActivityThread.setAccessible(true);
                //获取主线程对象
                Object activityThread = currentActivityThread.invoke(null);
                //获取mHiddenApiWarningShown型号
                Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                //修改mHiddenApiWarningShow的值
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called last in startInit. It registers the icon font, route handlers, channel callbacks and
     * task runner, and only then starts the config, network and download SDKs.
     */
    private void initSdkTools() {
        Resolver.resolve(IconFontManager.getInstance());
        RouterInitializer.registerRouteHandlers();
        ChannelBridge.registerCallbacks();
        TaskRunnerInitializer.registerTaskRunner();
        ConfigManager.initialize(application);
        NetConfigApplier.initNetworkSdk();
        DownloadInitializer.init();
    }

    /**
     * Maps string keys to activity classes in the Router; the call right after this in startInit
     * observes login events under the same "LOGIN" key registered here.
     */
    private void registerRouterActivities() {
        Router.getInstance()
                .registerActivity("wx_share_activity", WXEntryActivity.class)
                .registerActivity("qq_share_activity", MobileQQActivity.class)
                .registerActivity("LOGIN", LoginActivity.class)
                .registerActivity("qq_zone_activity", QzoneShareActivity.class)
                .registerActivity("custom_h5_activity", CustomWebBrowserForItemActivity.class)
                .registerActivity("news_jump_activity", ElraVelActivity.class);
    }

    /**
     * Synchronized on this instance. It posts the same OneShotTask object on every call, but
     * OneShotTask.run only proceeds from its new state, so repeated posts run doWork at most once.
     */
    public synchronized void postDelayedTask(long delay) {
        if (delayedTask != null) {
            application.runOnUIThreadDelay(delayedTask, delay);
        }
    }

    /**
     * onCreateHook runs first so crash reporting is up before every later step, and the
     * TaskManager is created and started before the two tasks are posted to it.
     */
    public void startInit() {
        UploadLog.logInfoAlt("Application", "initMain");

        onCreateHook();

        // State 1 is the one reportAppStart reports as an install. Only then is the OMG ID set up
        // this early; finishInit calls initAlveRex again anyway.
        if (UpdateVersionStore.getUpdateState() == 1) {
            initAlveRex();
        }

        initAdSdk();
        registerRouterActivities();
        UserInfoManager.observeLoginEvents("LOGIN");
        QqLoginInitializer.initQqLogin();

        detectLaunchType();

        ColdStartConfig.init(application);

        //初始化AB测开关
        AbTestBucketManager.initBucketConfig();

        //管理灰度
        GrayModeManager.initGrayMode();

        // 建立新任务管理器
        taskManager = new TaskManager(this);
        taskManager.start();
        // Event reporting (Beacon) and page reporting (ReportManager) are set up on the task thread.
        taskManager.post(new InitBeaconTask());
        taskManager.post(new InitDatongTask());

        initLifecycleHooks();

        ActivityHierarchyManager.registerLifecycleListener(application);

        CompatFixUtil.fixClipboard(application);

        // 打点
        CommonParams.prepareReport();
        // Runs after CommonParams.prepareReport, so the stay timers replayed on the posted task
        // report with the prepared parameters.
        reportTimers();

        // 初始化启动统计器
        initSplashLog(application);

        FocusUtils.registerSettingListener();

        initSdkTools();

        OaidManager.getInstance().cacheOaidFromBeacon();

        // Writes a fixed string under key_video_key_end_line on every start, overwriting any
        // earlier value.
        AppInitConfig.setStringByKey("key_video_key_end_line", "nL/s5dZXm4eLvhI=\n");
    }

    /**
     * Skipped whenever the OEM config says the splash alert is available. Any Exception from the
     * SDK init is swallowed, so the PerfTracer line is logged only on success. It is called from
     * startInit only on an install start, and from finishInit on every call.
     */
    public void initAlveRex() {
        if (!OemConfig.getInstance().isSplashAlertAvailable()) {
            try {
                AlveRexSdk.getInstance().init();
                PerfTracer.getInstance().log(PerfTracer.TAG, "initAlveRex finish");
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Uses the same splash-alert gate as initAlveRex.
     */
    public void initPlugins() {
        if (!OemConfig.getInstance().isSplashAlertAvailable()) {
            // The returned manager is not kept; only the getInstance call with the application is
            // made.
            DLPluginManager.getInstance(application);
        }
    }

    /**
     * Repeats initAlveRex and initAdSdk from startInit, so both can run twice in one start.
     */
    public void finishInit() {
        initAlveRex();
        initAdSdk();

        registerStorageReceiver();

        ServerUrlStore.loadServerUrls();

        // Set last, so a true value means every step above returned without throwing.
        initialized = true;
    }

    /**
     * Reports carrier codes from getCarrierType. first_provider comes from getImsi;
     * second_provider comes from readSubscriberId and is added only when that value is non-empty.
     * For example, a subscriber id starting with 46001 is reported as 2, and an empty one leaves
     * second_provider out.
     */
    public void reportOperators() {
        Properties properties = new PropertiesSafeWrapper();
        DeviceUtils2.getImsi();
        String subscriberId = DeviceUtils2.readSubscriberId(Application.getInstance());
        properties.put("first_provider", getCarrierType(DeviceUtils2.getImsi()));
        if (!TextUtils.isEmpty(subscriberId)) {
            properties.put("second_provider", getCarrierType(subscriberId));
        }

        CommonParams.reportEventForced(Application.getInstance(), "boss_operators_report",
                properties);
    }

    public void startWorker() {
        RemoteConfigHelper.getInstance().getConfig();
    }

    public void detectLaunchType() {
        LaunchTypeDetector.detect();
    }

    /**
     * Delegates to LaunchState.detectLaunchType, which is separate from detectLaunchType above,
     * since that one calls LaunchTypeDetector.
     */
    public void initHttpCache() {
        LaunchState.detectLaunchType();
    }

    /**
     * Debug mode, device level, channel tag, log listener and the proxy and format switches are
     * applied before PlayerSdk.init; the clip and handler-pool flags are applied after it. The .so
     * update and the play-manager preload come last.
     */
    public void configureVideoPlayer() {
        PlayerSdk.enableDebug(MobileUtil.isDebugMode());
        PlayerSdk.onLevel(MobileUtil.getDeviceLevel());

        PlayerSdk.onTag(MobileUtil.getAppChannel());

        // 接管播放器日志的输出
        TVKSDKMgr.setOnLogListener(VideoSdkLogListener.getInstance());

        SoLoaderChain.getInstance();

        // VOD proxy is on only when VOD P2P is enabled and video preloading is not. For example,
        // P2P on with preloading on gives false.
        PlayerSdk.ConfigSetter.setUseProxy(VideoSwitchHelper.isVodP2p()
                && !VideoSwitchHelper.canPreloadVideo());
        PlayerSdk.ConfigSetter.setLiveUseProxy(VideoSwitchHelper.isLiveP2p());
        PlayerSdk.ConfigSetter.setLegacyFlagB(VideoSwitchHelper.isHttpDownloadType());
        PlayerSdk.ConfigSetter.setLegacyFlagC(RemoteValuesHelper.enableVideoDownloadp2pMultiProcess());
        PlayerSdk.ConfigSetter.setVodFormat(VideoSwitchHelper.getVideoFormat());

        PlayerSdk.ConfigSetter.onFlagA(VideoSwitchHelper.isChangePlayManagerEnabled());
        // Passes encodedKey and the QQ uin of the user stored at the time of the call.
        PlayerSdk.init(application, encodedKey, UserInfoManager.getUserInfo().getQQUin());
        PlayerSdk.ConfigSetter.setLegacyFlagD(VideoSwitchHelper.isClipEnabled());
        PlayerSdk.ConfigSetter.setUseHandlerPool(RemoteValuesHelper.enableVideoIsUseHandlerPool());

        // Only the main process updates the video .so files; other processes skip straight to the
        // preload.
        if (application.isMainProcess()) {
            VideoSoManager2.getInstance().updateSo();
        }

        VideoPlayManager.preload();
    }

    /**
     * Builds a stack trace from a fresh exception and looks for the XposedBridge class name in it.
     * A match marks the device as special; otherwise, including a null trace, the flag is written
     * as false, so every call overwrites the stored value.
     */
    public void checkXposed() {
        String stackTrace = StackTraceUtils.getStackTraceString(new RuntimeException("check xposed"));
        if (stackTrace != null && stackTrace.contains("android.xposed.XposedBridge")) {
            AppPreferences.setSpecialDevice(true);
        } else {
            AppPreferences.setSpecialDevice(false);
        }
    }

    /**
     * Does nothing outside debug mode. In debug mode it runs unlockHiddenApi, traces activity
     * lifecycles and loads server URLs. Depending on saved preferences, it also installs
     * LeakCanary and starts BlockCanary configured with the channel name.
     */
    public void initLifecycleHooks() {
        if (MobileUtil.isDebugMode()) {
            unlockHiddenApi();

            application.registerActivityLifecycleCallbacks(new TraceLogger.ActivityTraceCallbacks());
            ServerUrlStore.loadServerUrls();

            if (AppPreferences.isNeedPromptMemoryLeak()) {
                LeakCanaryInit.init(application);
            }

            if (AppPreferences.isNeedPromptBlock()) {
                BlockCanaryConfig blockCanaryConfig = new BlockCanaryConfig(AppVersionUtil.getChannel());

                BlockCanary.install(application, blockCanaryConfig).start();
            }
        }
    }

    /**
     * First moves to the UI thread, then waits for that looper's next idle moment, so creating the
     * WebView does not hold up messages already queued. Returning false from queueIdle removes the
     * handler after one run.
     */
    public void preloadWebView() {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        try {
                            PerfTracer.getInstance().log(PerfTracer.TAG, "preInitWebViewAndPreLoadRes start");
                            //提前初始化WebView
                            DtWebView webView = new NewsWebView(Application.getInstance());
                            PerfTracer.getInstance().log(PerfTracer.TAG, "preInitWebViewAndPreLoadRes news WebView");
                            // Uses the asset folder as the base URL, so relative references in the
                            // preload template resolve to bundled assets.
                            webView.loadDataWithBaseURL("file:///android_asset/", NewsContHelper.getPreloadHtmlTpl(), "text/html", "UTF-8", null);
                            PerfTracer.getInstance().log(PerfTracer.TAG, "preInitWebViewAndPreLoadRes end");

                            // The upload check, Bugly user data and font scale share the try with
                            // the WebView steps, so a WebView failure skips them too.
                            UploadTimestamps.getInstance().checkAndUpload();

                            BuglyManager.getInstance().putUserData();
                            TextSizeHelper.applyFontScale();
                        } catch (Throwable th) {
                            th.printStackTrace();
                            if (th.getMessage() != null) {
                                String str = th.getMessage();
                                // The message match is case-insensitive. Only this case sets the
                                // force flag and posts a SignPlaceholder on the sticky bus; other
                                // failures are only printed.
                                if (str.toLowerCase().contains("no webview installed")) {
                                    MobileUtil.setForceFlag(true);
                                    StickyEventBus.getInstance().post(new SignPlaceholder());
                                }
                            }
                        }
                        return false;
                    }
                });
            }
        });
    }

    public void preloadListImages() {
        // Only registers the image preloader as a settings listener.
        SettingManager.getInstance().addListener(ListItemImagePreLoader.getInstance());
    }

    public void registerAllReceivers() {
        registerSystemReceivers();
        // registerStorageReceiver is also called by finishInit, and each call registers a new
        // ExternalStorageReceiver.
        registerStorageReceiver();
    }

    /**
     * Each call creates new receiver objects and registers them, and nothing here unregisters
     * them.
     */
    public void registerSystemReceivers() {
        ScreenOnAndOffReceiver mScreenOnAndOffReceiver = new ScreenOnAndOffReceiver();
        IntentFilter screenExceiver = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenExceiver.addAction(Intent.ACTION_SCREEN_OFF);
        screenExceiver.addAction(Intent.ACTION_USER_PRESENT);
        application.registerReceiver(mScreenOnAndOffReceiver, screenExceiver);

        PackageAddAndRemoteReceiver mPackageAddAndRemoteReceiver = new PackageAddAndRemoteReceiver();
        IntentFilter packageReceiverFilter = new IntentFilter();
        packageReceiverFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageReceiverFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package added and removed broadcasts carry a package: URI, and without this data scheme
        // the filter would match none of them.
        packageReceiverFilter.addDataScheme("package");
        application.registerReceiver(mPackageAddAndRemoteReceiver, packageReceiverFilter);
    }

    public void registerStorageReceiver() {
        NetStatusUtils.refreshAndIsConnected();

        // These static fields are seeded before registration so they hold current values before
        // the first broadcast. storageUnavailable is true when hasLowFreeSpace returns false.
        ExternalStorageReceiver.mediaMounted = StorageUtils.isExternalStorageMounted();
        ExternalStorageReceiver.storageUnavailable = !MobileUtil.hasLowFreeSpace();

        IntentFilter filterExternal = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        // The data scheme applies to the whole filter, so all four media actions match only when
        // they carry a file: URI, as media broadcasts do.
        filterExternal.addDataScheme("file");
        filterExternal.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filterExternal.addAction(Intent.ACTION_MEDIA_REMOVED);
        filterExternal.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);

        ExternalStorageReceiver ext_receiver = new ExternalStorageReceiver();
        application.registerReceiver(ext_receiver, filterExternal);
    }

    public void initProcessState() {
        if (OemConfig.getInstance().isAutoCreateShortCut()) {
            ShortcutUtil.createShortcutIfNeeded(application);
        }
    }

    public TaskManager getTaskManager() {
        return taskManager;
    }

    /**
     * Turns the stored update state into one forced event: 1 is install, 2 is update or normal
     * start, 3 is patch, 4 is patch forbidden, and 0 is normal start. Any other state reports
     * nothing, but the version code is still saved.
     */
    public void reportAppStart() {
        // 启动事件打点
        Properties prop = new PropertiesSafeWrapper();

        prop.put("imei", DeviceConfigStore.getConfigImei());
        prop.put("uuid", AppPreferences.getGlobalUuid());

        switch (UpdateVersionStore.getUpdateState()) {
            case 1:
                // 安装上报
                CommonParams.reportEventForced(Application.getInstance(),
                        "boss_app_install", prop);
                break;
            case 2:
                // 升级上报
                int reportedVersion = UpdateVersionStore.getReportedVersionCode();
                if (MobileUtil.getAppVersionCode() > reportedVersion) {
                    prop.put("old_version", "" + (reportedVersion == 0
                            ? UpdateVersionStore.getSavedVersionCode() : reportedVersion));
                    CommonParams.reportEventForced(Application.getInstance(),
                            "boss_app_update", prop);
                } else {
                    CommonParams.reportEventForced(Application.getInstance(),
                            "boss_app_normal_start", prop);
                }
                break;
            case 3:
                // 打热补丁
                CommonParams.reportEventForced(Application.getInstance(),
                        "boss_app_patch", prop);
                break;
            case 4:
                // 禁止打patch
                CommonParams.reportEventForced(Application.getInstance(),
                        "boss_app_patch_forbid", prop);
                break;
            case 0:
                // 正常启动上报
                CommonParams.reportEventForced(Application.getInstance(),
                        "boss_app_normal_start", prop);
                break;
            default:
                break;
        }

        // 保存版本号至缓存
        UpdateVersionStore.saveVersionCodeForReport(MobileUtil.getAppVersionCode());
    }

    public void startPeriodicTasks() {
        // 启动频道管理器
        ChannelDataManager.getInstance().initialize();
        RemoteChannelFetcher.getInstance().requestTabList();
        SubChannelManager.getInstance().release();
    }

    /**
     * First step of the start: crash reporting, so every later step can report what it catches.
     * The native-crash switch is the one the last remote config saved.
     */
    public void onCreateHook() {
        City city = LocationCityStore.getLocationCity();
        // City id is empty when no location city is stored. The uin callback reads the user info
        // each time it is called, so it is not fixed at init.
        BuglyManager.init(CommonUtils2.getVersionName(), AppVersionUtil.getChannel(),
                city == null ? "" : city.getCityid(), DeviceInfo.getDeviceId(), false, false,
                AppInitConfig.getOpenBuglyNativeCrash() == 1, new Func0<String>() {
                    @Override
                    public String call() {
                        return "uin=" + UserInfoManager.getUserInfo().getQQUin();
                    }
                });
    }

    /**
     * Work happens on a task posted through Application.postTask. It returns early when restore
     * gives null or an empty map. Each entry whose holder is non-null and whose tag is null or a
     * HashMap gets a ReplenishStayTimeReporter with its four saved times, and other entries are
     * skipped. An exception is printed and ends the loop.
     */
    private void reportTimers() {
        Application.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, TimerPool.TimeHolder> timerMap = TimerPool.restore();

                    if (timerMap == null || timerMap.size() == 0) {
                        return;
                    }
                    Iterator<Map.Entry<String, TimerPool.TimeHolder>> it = timerMap
                            .entrySet().iterator();
                    while (it.hasNext()) {
                        Entry<String, TimerPool.TimeHolder> entry = it.next();
                        TimerPool.TimeHolder time = entry.getValue();
                        // The instanceof check lets the raw HashMap cast on the next line succeed,
                        // and a null tag is passed on as null.
                        if (time != null && (time.tag == null || time.tag instanceof HashMap<?, ?>)) {
                            ReplenishStayTimeReporter reporter = new ReplenishStayTimeReporter(entry.getKey(), (HashMap) time.tag);
                            reporter.setAllTimes(time.begin, time.beginBoot, time.duration, time.durationBoot);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initAdSdk() {
        AdSdkInit.init();
    }

    public void setDelayedTask(OneShotTask task) {
        // Replaces any earlier task. The method is not synchronized; the volatile field makes the
        // new task visible to postDelayedTask.
        delayedTask = task;
    }

    /**
     * Registers foreground tracking with SplashActivity as the target class, and runs in startInit
     * right after the stay timers are replayed.
     */
    private void initSplashLog(Application application) {
        ForegroundStateManager.registerForegroundCallbacks(application);
        ForegroundStateManager.setTargetActivityClassName(
                SplashActivity.class.getName());
    }

    /**
     * Returns 1 for the 46000 or 46002 prefix, 2 for 46001 and 3 for 46003. It returns -1 for
     * null, empty or any other prefix; for example, 460021234 gives 1.
     */
    private int getCarrierType(String subscriberId) {
        if (subscriberId == null || "".equals(subscriberId)) {
            return -1;
        }
        // 中国移动
        if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002")) {
            return 1;
        }
        // 中国联通
        if (subscriberId.startsWith("46001")) {
            return 2;
        }
        // 中国电信
        if (subscriberId.startsWith("46003")) {
            return 3;
        }
        // 中国其他
        return -1;
    }


}
