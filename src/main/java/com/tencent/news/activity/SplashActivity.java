/*
 * Runs app launch. It can lay an image ad over the screen in its own window, then either runs a
 * splash controller or goes straight to the main home manager, which it then drives through the
 * lifecycle. onCreate first copies the remote splash config into preferences and counts showings
 * per day. It shows the overlay only when the image is already on disk, and the overlay stays
 * until the countdown, the close button or the detail button removes it. onSplashFinshed,
 * onNaviOther (through jumpRunnable or onResume) and the user-available branch of onCreate all end
 * in enterMainHome. enterMainHome sets the static adFinished flag and tears down the splash
 * controller after short delays. Until adFinished is set, key, touch, new-intent and
 * screen-capture handling bypass the main home manager.
 */
package com.tencent.news.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.fresco.drawee.backends.pipeline.Fresco;
import com.tencent.fresco.drawee.controller.BaseControllerListener;
import com.tencent.fresco.drawee.view.SimpleDraweeView;
import com.tencent.fresco.imagepipeline.image.ImageInfo;
import com.tencent.fresco.imagepipeline.request.ImageRequest;
import com.tencent.news.R;
import com.tencent.news.module.splash.SplashRootView;
import com.tencent.news.system.Application;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.MainHomeMgr;
import com.tencent.ttpic.baseutils.encrypt.MD5Util;

import app.net.CacheClient;
import app.zalnotix.DexValidator;
import app.splash.ViewHost;
import app.splash.SplashListener;
import app.splash.SplashManager;
import app.valtalio.CommonParams;
import app.cache.CacheDirectory;
import app.channel.data.ChannelDataManager;
import app.startchannel.StartChannelHelper;
import app.autodownload.DownloadManager;
import download.listener.DownloadStateListener;
import download.model.DownloadRequest;
import app.download.install.ApkFileUtils;
import app.manager.FeatureSwitchManager;
import app.news.core.feature.init.state.InitStateManager;
import app.news.core.startup.monitor.StartupMonitor;
import app.elravel.ElraVelUtil;
import ad.listener.AdVideoListener;
import app.feed.holder.PreCreateViewPool;
import app.feed.holder.ViewPoolProvider;
import app.log.upload.UploadLog;
import app.article.meta.OemConfig;
import app.prefs.CityChannelStore;
import app.news.core.prefs.PrefsCache;
import app.prefs.UpdateVersionStore;
import app.report.ElementReporter;
import app.report.PageReporter;
import app.report2.GlobalSession;
import app.dislike.ShareDialog;
import app.share.dialog.WelmeMexShareDialog;
import app.crashreport.CrashReporter;
import app.launch.source.LaunchState;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.guest.focus.FocusUtils;
import app.channel.content.AbsChannelContentView;
import app.channel.content.RefreshPvReporter;
import g.p.e0.n2.j0.performance.PerformanceStats;
import app.flower.egg.FlowerEggManager;
import app.news.channel.page.BasePageFragment;
import app.list.item.AbstractListItemView;
import app.list.item.AutoLoopController;
import app.list.item.ItemCache;
import app.list.item.ShowHideListener;
import app.media.player.ChannelMarker;
import app.search.slide.SlideSearchPageHelper;
import app.user.session.UserInfoManager;
import login.cookie.QQLoginHelper;
import app.core.lib.util.DeviceConfig;
import g.p.e0.o2.immersive.ImmersiveHelper;
import app.timeline.PerfTracer;
import app.welmemex.BatteryMonitor;
import app.player.detail.anim.VideoPageLogic;
import report.api.click.ClickReporter;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

@SuppressLint({"HandlerLeak"})
public class SplashActivity extends BaseActivity implements ViewHost,
        SplashListener, ViewPoolProvider, ChannelMarker, AdVideoListener {

    /** debug TAG : SplashActivity */
    public static final String TAG = "SplashActivity";

    /** SP store key : splash config sp name */
    public final String splashSpName = "splash_sp_name";
    /**  SP store key : splash enable key */
    public final String splashEnableKey = "splash_sp_key_is_enable";
    /** SP store key : splash img url */
    public final String splashImgKey = "splash_sp_key_img";
    /** SP store key : splash duration */
    public final String splashDurationKey = "splash_sp_key_duration";
    /** SP store key : splash jump url */
    public final String splashJumpKey = "splash_sp_key_jump";
    /** SP store key : splash action frequency */
    public final String splashFrequencyKey = "splash_sp_key_frequency";
    /** SP store key : splash config resource md5 key */
    public final String splashMd5Key = "splash_sp_key_md5";
    /** SP store key : splash action times name */
    public final String splashTimesName = "splash_times_name";
    /** SP store key : splash action times key */
    public final String splashTimesKey = "splash_times_key_" + getTodayDate();
    public static final String INTENT_MAIN = "android.intent.action.MAIN";
    public SplashRootView rootView;
    public MainHomeMgr mainHomeMgr;
    public SplashManager splashController;
    // Bundle passed to MainHomeMgr.onCreate and SplashManager.onCreate. onRestoreInstanceState
    // replaces it when no main home manager exists yet, so a manager created later by
    // ensureMainHomeMgr still gets the restored state.
    public Bundle savedState;
    // Set by recordSavedState. It suppresses the open transition in setCreatePendingTransition and
    // picks the crash-report path in onCreate.
    public boolean hasSavedState;
    /** 是否由点击桌面入口触发 */
    public boolean launchedFromMain;
    /** 是否由url scheme触发 */
    public boolean jumpFromScheme;
    /** 是否跳转至其他页面 */
    public boolean naviOtherPending;
    /** 页面是否未销毁 */
    public boolean isAlive;
    // Milliseconds between the root view's first show and the jumpRunnable post in
    // initSplashController.
    public static final long DELAY_MS = 500L;
    // Set by fixIntentPackage once the launch intent has been re-sent; onDestroy then only calls
    // super.
    public boolean intentHandled;
    // Posted after the first show of the root (DELAY_MS) or by onNaviOther (no delay). It always
    // creates the main home manager if the page is alive, but it enters main home only when
    // navigation is pending. So the first-show post with nothing pending only pre-creates the
    // manager.
    public Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAlive) {
                ensureMainHomeMgr();
                if (naviOtherPending) {
                    enterMainHome(false, true);
                    naviOtherPending = false;
                }
            }
        }
    };

    // Reads the remote splash switch and config, stores them under the keys above, and starts the
    // image download when the file is missing. prepareSplashAd calls it before reading any stored
    // value.
    private void cacheSplashConfig() {
        SharedPreferences sp = getSharedPreferences(splashSpName, MODE_PRIVATE);

        // 用户唤起闪屏屏蔽开关
        CacheClient.removeValue("YOUR_APP_ID", "288");
        boolean isSplashEnabled = CacheClient.getBoolean("hobby_splash", false, "YOUR_APP_ID", "288");
        // When the switch is off, only the enable flag is written. The other stored fields stay,
        // but isSplashEnabled now returns false.
        if (!isSplashEnabled) {
            sp.edit().putBoolean(splashEnableKey, false).apply();
            return;
        }

        Map<String, String> splashConfig = (Map<String, String>) CacheClient.fetchStringMap("hobby_splash", "", "YOUR_APP_ID", "288").getValue();

        String splashImgUrl = splashConfig.get("img");
        // With no image URL the method returns before writing anything, so the enable flag and
        // fields from an earlier run remain as they were.
        if (TextUtils.isEmpty(splashImgUrl)) {
            return;
        }

        // A different config resets the per-day show counts, so a new config starts from zero
        // showings.
        if(isConfigChanged(splashConfig)) {
            clearSplashTimes();
        }
        // 存储新订阅的闪屏配置
        sp.edit().putString(splashMd5Key,MD5Util.GetMD5Code(splashConfig.toString()))
                .putBoolean(splashEnableKey, true)
                .putString(splashImgKey, splashConfig.get("img"))
                .putString(splashDurationKey, splashConfig.get("duration"))
                .putString(splashJumpKey, splashConfig.get("jump"))
                .putString(splashFrequencyKey, splashConfig.get("frequency"))
                .apply();

        // 下载闪屏图片资源到本地
        ensureImageCached(splashConfig.get("img"));
    }

    // Compares the MD5 of the map's string form with the hash saved by the previous
    // cacheSplashConfig.
    private boolean isConfigChanged(Map<String, String> splashConfig) {
        return !getSpString(splashMd5Key).equals(MD5Util.GetMD5Code(splashConfig.toString()));
    }

    // Returns whether the local file existed at call time. A missing file starts a background
    // download and returns false, so the ad is skipped on this launch and can show on a later one
    // once the file is in place.
    private boolean ensureImageCached(String splashImgUrl) {
        String path = ApkFileUtils.getMd5PngPath(splashImgUrl);
        boolean alreadyExist = new File(path).exists();
        if (!alreadyExist) {
            downloadSplashRes(splashImgUrl);
        }
        return alreadyExist;
    }

    // Builds a download request from the URL. If the download manager is already working on the
    // same URL it returns, so repeated launches do not queue duplicates. Progress callbacks are
    // ignored.
    private void downloadSplashRes(final String url) {
        TaskDispatcher.cancelRequest(new NamedTask() {
            @Override
            public void run() {
                DownloadRequest request = ApkFileUtils.buildTaskFromFile(url);
                if (DownloadManager.getInstance().isWorking(request.url)) {
                    return;
                }
                DownloadManager.getInstance().enqueueRequest(request, new DownloadStateListener() {
                    @Override
                    public void downloadStateChanged(String apkUrl, int stateSuccess, long DownLoadedSize, long TotalSize) {
                    }
                });
            }
        });
    }

    // Decides whether today's show limit is used up. An empty or unparsable frequency means no
    // limit.
    private boolean isFrequencyExceeded() {
        String freqStr = getSpString(splashFrequencyKey);
        if (TextUtils.isEmpty(freqStr)) {
            return false;
        }

        try {
            int freq = Integer.parseInt(freqStr);
            // Zero means unlimited; otherwise the ad may show while today's count plus one is at
            // most freq. Example with freq 3: counts 0, 1 and 2 pass, and count 3 gives 3 >= 4
            // false, so the limit is exceeded. A negative freq is always exceeded.
            if (freq == 0 || freq >= getSplashTimes() + 1) {
                return false;
            }
        } catch (Exception ignore) {
            return false;
        }
        return true;
    }

    // splashTimesKey embeds the date taken when the instance was constructed, so this is today's
    // count; it is 0 when today has no entry.
    private int getSplashTimes() {
        SharedPreferences sp = getSharedPreferences(splashTimesName, MODE_PRIVATE);
        return sp.getInt(splashTimesKey, 0);
    }

    private void saveTimesIncrement() {
        SharedPreferences sp = getSharedPreferences(splashTimesName, MODE_PRIVATE);
        int times = getSplashTimes();
        // The first show of a day clears the whole store, removing earlier days' keys, before
        // today's count is written. The two edits apply in that order.
        if (times == 0) {
            clearSplashTimes();
        }
        sp.edit().putInt(splashTimesKey, times + 1).apply();
    }

    private void clearSplashTimes() {
        SharedPreferences sp = getSharedPreferences(splashTimesName, MODE_PRIVATE);
        sp.edit().clear().apply();
    }

    // Local date in the default time zone, used only to build the per-day count key.
    private String getTodayDate() {
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
    }

    // Shows the cached image in a full-screen overlay window for duration milliseconds. It needs
    // bindAdView to have run first, because it uses splashAdView and both buttons.
    private void showSplashAd(String imgUrl, final String jumpUrl, final long duration) {
        SimpleDraweeView imgView = (SimpleDraweeView) splashAdView.findViewById(R.id.splash_img);
        boolean exist = ensureImageCached(imgUrl);
        // Image not on disk yet: nothing is shown and the count is not incremented.
        if (!exist) {
            return;
        }
        ImageRequest request = ImageRequest.fromUri(Uri.parse("file://" + ApkFileUtils.getMd5PngPath(imgUrl)));

        // The count goes up before the image decodes, so a later load failure still uses one of
        // today's showings.
        saveTimesIncrement();
        final long rootDuration = duration;

        imgView.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);
                        // The countdown starts only once the image is set, so the duration is
                        // measured from display, not from when the window was added.
                        startCountdown(rootDuration);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        // A load failure removes the overlay at once, without waiting for a timer.
                        dismissAdView();
                    }
                })
                .setOldController(imgView.getController())
                .build()
        );

        closeButton.setVisibility(View.VISIBLE);
        // The detail button stays hidden when there is no jump URL.
        if (!TextUtils.isEmpty(jumpUrl)) {
            detailButton.setVisibility(View.VISIBLE);
        }

        // The overlay is a separate application window above the activity's own content. rootView
        // keeps loading underneath while the ad shows.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_FULLSCREEN|
                        WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
                PixelFormat.TRANSPARENT
        );
        
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(splashAdView, layoutParams);
    }

    public View splashAdView;
    public TextView closeButton;
    public TextView detailButton;
    // Inflates the overlay and wires its buttons. Each button ends by dismissing the overlay and
    // reporting the click.
    private void bindAdView(final String jumpUrl) {
        splashAdView = LayoutInflater.from(this).inflate(R.layout.view_splash, null);
        closeButton = (TextView) splashAdView.findViewById(R.id.splash_close);
        detailButton = (TextView) splashAdView.findViewById(R.id.splash_detail);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAdView();
                ClickReporter.getInstance().onViewClick(v);
            }
        });

        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the URL as an external link first and falls back to an in-app jump when
                // that returns false. The overlay is dismissed in both cases.
                if (!ElraVelUtil.openExternalUrl(jumpUrl, "")) {
                    ElraVelUtil.startInternalJump(SplashActivity.this, jumpUrl);
                }
                dismissAdView();
                ClickReporter.getInstance().onViewClick(v);
            }
        });

        reportSplashEvents(jumpUrl);
    }

    private void reportSplashEvents(String jumpUrl) {
        // An empty link is reported as "0", and activity_id is always "0".
        jumpUrl = TextUtils.isEmpty(jumpUrl) ? "0" : jumpUrl;

        new PageReporter.Builder()
                .withPage(splashAdView, "pg_huo_splash_screen")
                .withParam("huo_activity_link", (Object) jumpUrl)
                .withParam("activity_id", (Object) "0")
                .report();

        new ElementReporter.Builder()
                .setElement(closeButton, "em_huo_close")
                .putParam("huo_activity_link", (Object) jumpUrl)
                .putParam("activity_id", (Object) "0")
                .setEnableClick(true)
                .report();

        new ElementReporter.Builder()
                .setElement(detailButton, "em_huo_details")
                .putParam("huo_activity_link", (Object) jumpUrl)
                .putParam("activity_id", (Object) "0")
                .setEnableClick(true)
                .report();
    }

    // Static, so shared by every instance. False until enterMainHome; onCreate and onDestroy reset
    // it.
    public static boolean adFinished = false;
    // Limits the shared-pool log in getViewPool to one line per activity instance.
    public boolean viewPoolLogged = false;
    public static boolean isSplashAdFinished() {
        return adFinished;
    }

    // Does nothing for a context that is not a SplashActivity or when immersive mode is off for
    // it.
    public static void setSplashImmersiveMode(Context context, boolean lightMode) {
        if (context instanceof SplashActivity) {
            SplashActivity activity = (SplashActivity) context;
            if (activity.isImmersiveEnabled()) {
                activity.mIsStatusBarLightMode = lightMode;
                ImmersiveHelper.enableImmersiveMode(activity);
            }
        }
    }

    @Nullable
    public MainHomeMgr getMainHomeMgr() {
        return mainHomeMgr;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    // Returns the same pre-created pool that onCreate preloads, so list pages reuse those view
    // holders.
    @Override
    public RecyclerView.RecycledViewPool getViewPool() {
        if (!viewPoolLogged) {
            viewPoolLogged = true;
            UploadLog.logInfoFormat("GlobalRecycledViewPool", "\u5f00\u542f RecycledViewPool \u5171\u4eab", new Object[0]);
        }
        return PreCreateViewPool.getInstance(this);
    }

    public String getPageName() {
        return "SplashActivity";
    }

    // Restored starts and launcher starts keep the default transition. Scheme jumps get no
    // animation, and every other start slides in from the left.
    public void setCreatePendingTransition() {
        if (!hasSavedState && !launchedFromMain) {
            if (jumpFromScheme) {
                overridePendingTransition(R.anim.none, R.anim.none);
            } else {
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out_main);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The ad is prepared before the init check and before super.onCreate, so the overlay can
        // appear as early as possible.
        prepareSplashAd();
        isAlive = true;
        
        savedState = savedInstanceState;
        // If the application did not initialise, the activity finishes and the process exits.
        if (!Application.getInstance().isAppInitSuccess()) {
            finish();
            System.exit(0);
        }

        if (DeviceConfig.isDebugMode()) {
            Trace.beginSection("splash oncreate");
        }
        PerfTracer.getInstance().markPhase(PerfTracer.PHASE_CREATE, "SplashActivity onCreate");
        PerformanceStats.recordFirstActivity("SplashActivity");
        PreCreateViewPool.logFormatted("SplashActivity onCreate");

        // 【关键】: 在 Splash 页面预创建 ViewHolder
        PreCreateViewPool.getInstance(this).preloadViewHolders(this);

        // 【StartChannel】: 通知 Splash 进入
        StartChannelHelper.onSplashEnter();

        Application.appOnCreateTime = -1L;
        recordSavedState(savedInstanceState);
        disableSlidingLayout(true);
        Intent intent = getIntent();
        // Launcher starts are detected by a case-insensitive MAIN action. The scheme extra read is
        // wrapped so a bad extra leaves jumpFromScheme false.
        if (intent != null) {
            launchedFromMain = INTENT_MAIN.equalsIgnoreCase(intent.getAction());
            try {
                jumpFromScheme = intent.getBooleanExtra("splash_jump_from_scheme", false);
            } catch (Exception ignore) {
            }
        } else {
            // With no intent the launch counts as non-launcher. When the OEM alert is available,
            // the network prompt is skipped and foreground entry is signalled here.
            launchedFromMain = false;
            if (OemConfig.getInstance().isSplashAlertAvailable()) {
                skipNetworkPrompt();
                Application.getInstance().willEnterForground();
            }
        }
        if (launchedFromMain) {
            PerformanceStats.markFromLauncher();
        }
        PerformanceStats.recordFirstActivity(LaunchState.launchType);
        // super.onCreate runs only after the launch flags are known.
        super.onCreate(savedInstanceState);
        DeviceConfig.cacheActivityMetrics(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A MAIN intent that carries an explicit package is re-sent without it. This returns
        // before any content view, manager or adFinished reset is set up.
        if (isMainIntent(intent)) {
            fixIntentPackage(intent);
            return;
        }
        CacheDirectory.reset();
        ChannelDataManager.getInstance().setInitialized(true);

        if (launchedFromMain) {
            LaunchState.setLaunchFrom("icon", "", "");
            if (!OemConfig.getInstance().isSplashAlertAvailable()) {
                CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_app_start_from_icon");
                LaunchState.setCurrentSource("icon", true);
            }
        }

        rootView = new SplashRootView(this);
        rootView.setBackgroundResource(R.drawable.splash_bg);
        setContentView(rootView);
        setPageInfo();
        adFinished = false;
        // A user who is not yet available goes through the splash controller. Otherwise the
        // version code is saved and main home opens at once with no splash.
        if (!UserInfoManager.getUserInfo().isMainAvailable()) {
            initSplashController();
        } else {
            UpdateVersionStore.saveVersionCode(DeviceConfig.getAppVersionCode());
            enterMainHome(false, false);
        }
        mIsStatusBarLightMode = true;
        boolean recoverStart;
        try {
            // hasExtra on a null intent throws NullPointerException, which is caught, so a null
            // intent gives recoverStart false.
            recoverStart = intent.hasExtra("recover_start");
        } catch (Exception e) {
            recoverStart = false;
        }
        // A fresh recovery start schedules the crash log with a delay of 45; every other start
        // reports pending crashes now.
        if (intent != null && !hasSavedState && recoverStart) {
            CrashReporter.scheduleCrashLog(45L);
        } else {
            CrashReporter.reportPendingCrashes();
        }
        if (!OemConfig.getInstance().isSplashAlertAvailable()) {
            initNetworkPrompt();
        }
        runDelayedTasks();
        Application.getInstance().setHasCreateSplashActivity(true);
        CityChannelStore.resetState();
        RefreshPvReporter.clearPending();
        FeatureSwitchManager.getInstance().setEnabled(true);
        SlideSearchPageHelper.resetState();
        ItemCache.clear();
        PrefsCache.clear();
        createMiniBarHelper();
        
        UploadLog.logWarning("globalsession", "SplashActivity.onCreate");
        GlobalSession.sessionRefresher.run();
        
        PerformanceStats.recordFirstActivityCreateEnd("SplashActivity");
        if (DeviceConfig.isDebugMode()) {
            Trace.endSection();
        }
    }

    public boolean isStatusBarLightMode() {
        return mIsStatusBarLightMode;
    }

    public Dialog onCreateDialog(int id) {
        if (mainHomeMgr != null) {
            return mainHomeMgr.createDialog(id);
        }
        return super.onCreateDialog(id);
    }

    // Clears shared state and tears down both managers. On the relaunch path only the overlay and
    // super are handled.
    public void onDestroy() {
        // SplashActivity 销毁时清理预创建的 ViewHolder 池
        if (PreCreateViewPool.isPoolEnabled()) {
            PreCreateViewPool.clearAll();
        }
        isAlive = false;
        dismissAdView();
        // fixIntentPackage returns from onCreate before either manager or the jumpRunnable post
        // exists, so nothing more needs releasing.
        if (intentHandled) {
            super.onDestroy();
            return;
        }
        if (null != jumpRunnable) {
            // Drops a pending jumpRunnable. The runnable also checks isAlive, which is already
            // false.
            getHandler().removeCallbacks(jumpRunnable);
        }
        if (splashController != null) {
            splashController.onPause();
            splashController.onDestroy();
            splashController = null;
        }
        if (mainHomeMgr != null) {
            mainHomeMgr.onPause();
            mainHomeMgr.onDestroy();
            mainHomeMgr = null;
        }
        super.onDestroy();
        fixInputMethodManagerLeak(this);
        // Static flags are reset so the next instance starts in splash state.
        SplashActivity.adFinished = false;
        InitStateManager.getInstance().resetInitialized();
        Application.getInstance().setHasCreateSplashActivity(false);
        SlideSearchPageHelper.resetState();
        // 清理列表自动播放控制器
        AutoLoopController.clearAll();
        // 清理滚动状态
        AbstractListItemView.clearScrollStates();
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // The main home manager sees keys only after main home has been entered. An exception from
        // it falls back to default dispatch.
        if (mainHomeMgr != null && SplashActivity.adFinished) {
            try {
                if (mainHomeMgr.handleKeyEvent(event)) {
                    return true;
                }
            } catch (Exception ignore) {
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, false, true);
        // handled starts as true, so it stays true when the main home manager consumes the event
        // or when super throws. Reporting brackets the dispatch before and after.
        boolean handled = true;
        if (mainHomeMgr == null || !SplashActivity.adFinished || !mainHomeMgr.handleTouch(event)) {
            try {
                handled = super.dispatchTouchEvent(event);
            } catch (Exception ignore) {
            }
        }
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, handled, false);
        return handled;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        findViewById(R.id.kk_scroll_video_holder_view);
        VideoPageLogic videoPageLogic = getVideoPageLogic();
        // A full-screen video gets the key first; if it consumes it, the activity does not.
        if (videoPageLogic != null && videoPageLogic.isFullScreen() && videoPageLogic.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(event.getKeyCode(), event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        VideoPageLogic videoPageLogic = getVideoPageLogic();
        if (videoPageLogic != null && videoPageLogic.isFullScreen() && videoPageLogic.onKeyUp(keyCode, event)) {
            return true;
        }
        // Back (key code 4) during the splash ends the splash through onTimeout instead of leaving
        // the activity.
        if (keyCode == 4 && splashController != null) {
            splashController.onTimeout();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    // Every trackball event is consumed.
    public boolean onTrackballEvent(MotionEvent event) {
        return true;
    }

    public void onStop() {
        super.onStop();
        if (splashController != null) {
            splashController.onStop();
        }
        if (mainHomeMgr != null) {
            mainHomeMgr.onStop();
        }
    }

    public void onResume() {
        super.onResume();
        // A navigation requested while the page was in the background is completed here; whichever
        // of this or jumpRunnable runs first clears the flag.
        if (naviOtherPending) {
            enterMainHome(false, true);

            naviOtherPending = false;
        }
        Application.getInstance().increaseLaunchCounter();
        if (splashController != null) {
            splashController.onResume();
        }
        if (mainHomeMgr != null) {
            mainHomeMgr.onResume();
        }
        BatteryMonitor.getInstance().register();
        FocusUtils.onStart();
    }

    public void onPause() {
        super.onPause();
        if (splashController != null) {
            splashController.onPause();
        }
        if (mainHomeMgr != null) {
            mainHomeMgr.onPause();
        }
        BatteryMonitor.getInstance().unregister();
        FlowerEggManager.closeEgg();
    }

    // Carries the jumpRunnable posts and the 300 ms teardown in enterMainHome; onDestroy removes
    // jumpRunnable from it.
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Returns the activity's main-thread Handler.
    public Handler getHandler() {
        return mainHandler;
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mainHomeMgr != null) {
            mainHomeMgr.saveInstanceState(outState);
        }
    }

    // New intents reach the main home manager only after main home has been entered; before that
    // only super handles them.
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mainHomeMgr != null && SplashActivity.adFinished) {
            mainHomeMgr.handleNewIntent(intent);
        }
    }

    public void onAndroidNActivityLeave() {
        if (mainHomeMgr != null) {
            mainHomeMgr.pauseVideoPlayer();
        }
    }

    // Pauses the controller now and destroys it 100 ms later. The inner null check covers
    // onDestroy having already destroyed and cleared it.
    private void destroySplashControllerDelayed() {
        if (splashController != null) {
            splashController.onPause();
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                public void run() {
                    if (splashController != null) {
                        splashController.onDestroy();
                    }
                    splashController = null;
                }
            }, 100);
        }
    }

    // Creates the manager at most once and only while the page is alive, restoring it from
    // savedState.
    private void ensureMainHomeMgr() {
        if (mainHomeMgr == null && isAlive) {
            mainHomeMgr = new MainHomeMgr(this);
            mainHomeMgr.onCreate(savedState);
        }
    }

    // Starts the splash controller and disables MainHomeMgr. Without the OEM alert, the root's
    // first show posts jumpRunnable after DELAY_MS and reports the splash end, unless navigation
    // is already pending.
    private void initSplashController() {
        splashController = new SplashManager(this, this);
        splashController.onCreate(savedState);
        MainHomeMgr.setEnabled(false);
        if (!OemConfig.getInstance().isSplashAlertAvailable()) {
            rootView.setOnDispatchDrawListener(new ShowHideListener() {
                @Override
                public void onShow() {
                    if (!naviOtherPending) {
                        getHandler().postDelayed(jumpRunnable, DELAY_MS);
                        StartupMonitor.reportSplashEnd();
                    }
                }

                @Override
                public void onHide() {
                }
            });
        }
    }

    // True only for an exact MAIN action that names a package; a null intent gives false.
    private boolean isMainIntent(Intent intent) {
        return intent == null ? false : INTENT_MAIN.equals(intent.getAction()) && intent.getPackage() != null;
    }

    // Clears the package, finishes without animation and starts the same intent again. A failing
    // finish is logged and the relaunch still happens.
    private void fixIntentPackage(Intent intent) {
        intentHandled = true;
        if (intent != null) {
            intent.setPackage(null);
            try {
                finish();
            } catch (Throwable e) {
                UploadLog.logWarning(TAG, "fixIntentPackage error : " + e.getMessage());
            }
            overridePendingTransition(R.anim.none, R.anim.none);
            startActivity(intent);
        }
    }

    private void recordSavedState(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            hasSavedState = true;
        } else {
            hasSavedState = false;
        }
    }

    // Uses reflection to null the input method manager's view fields that still point at views of
    // destContext, so those views stop being referenced after destroy. Any reflection failure ends
    // the loop silently.
    public void fixInputMethodManagerLeak(Context destContext) {
        if (destContext != null) {
            InputMethodManager imm = (InputMethodManager) destContext.getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                try {
                    for (String fieldName : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
                        Field field = imm.getClass().getDeclaredField(fieldName);
                        if (!field.isAccessible()) {
                            field.setAccessible(true);
                        }
                        Object obj_get = field.get(imm);
                        // A null or non-View value is skipped. A view from another context stops
                        // the loop, leaving the remaining fields unchecked.
                        if (obj_get != null && (obj_get instanceof View)) {
                            if (((View) obj_get).getContext() == destContext) {
                                field.set(imm, null);
                            } else {
                                return;
                            }
                        }
                    }
                } catch (Throwable e) {
                }
            }
        }
    }

    public VideoPageLogic mVideoPageLogic;

    @Nullable
    @Override
    public VideoPageLogic getVideoPageLogic() {
        return mVideoPageLogic;
    }

    @Override
    public void setVideoPageLogic(VideoPageLogic videoPageLogic) {
        this.mVideoPageLogic = videoPageLogic;
    }

    // When the current tab's sub-view is a channel content view, its sub-channel is refreshed;
    // otherwise nothing happens.
    public void onAdVideoPlayed() {
        if (getCurrentFragment() != null
                && getCurrentFragment().getCurrentContentSubView() != null
                && getCurrentFragment().getCurrentContentSubView() instanceof AbsChannelContentView) {
            ((AbsChannelContentView) getCurrentFragment()
                    .getCurrentContentSubView())
                    .onSubChannelRefresh();
        }
    }

    public void onAdVideoStopped(boolean isCompletion) {

    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FocusUtils.onConfigChanged(newConfig);
        ClickReporter.getInstance().onConfigurationChanged(this, newConfig);
    }

    // Starts the asynchronous dex check 2000 ms after creation.
    private void runDelayedTasks() {
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                DexValidator.checkDexAsync(SplashActivity.this);
            }
        }, 2000);
    }

    // Null until the main home manager exists.
    public BasePageFragment getCurrentFragment() {
        return mainHomeMgr != null ? mainHomeMgr.getCurrentTabView() : null;
    }

    public String getOperationPageType() {
        return "Splash";
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (mainHomeMgr != null) {
            mainHomeMgr.onTrimMemory(level);
        }
    }

    // If the manager already exists it restores directly; otherwise the bundle is kept for
    // ensureMainHomeMgr.
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mainHomeMgr != null) {
            mainHomeMgr.restoreInstanceState(savedInstanceState);
        } else {
            savedState = savedInstanceState;
        }
    }

    // Screen capture is allowed only after main home has been entered.
    public boolean supportScreenCapture() {
        return SplashActivity.adFinished && super.supportScreenCapture();
    }

    public void onLowMemory() {
        super.onLowMemory();
        if (this.mainHomeMgr != null) {
            this.mainHomeMgr.releaseTabs();
        }
    }

    // The multi-window state is passed on as the video visibility flag.
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (this.mainHomeMgr != null) {
            this.mainHomeMgr.setVideoVisible(isInMultiWindowMode);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        if (this.mainHomeMgr != null) {
            this.mainHomeMgr.refreshTheme();
        }
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    public ShareDialog createShareDialog() {
        return new WelmeMexShareDialog(this);
    }

    public void setPageInfo() {
        new PageReporter.Builder().withPage(this, "pg_home").report();
    }

    public Context getContext() {
        return this;
    }

    public void skipNetworkPrompt() {
        Application.getInstance().initMainDelayForOem();
        initNetworkPrompt();
        LaunchState.setCurrentSource("icon", true);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 11101 goes to the login helper; every other result goes to the main home
        // manager when it exists.
        if (requestCode == 11101) {
            QQLoginHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        } else if (this.mainHomeMgr != null) {
            this.mainHomeMgr.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initNetworkPrompt() {
    }

    private void createMiniBarHelper() {
    }

    // Splash completed: main home is entered with the resume flag, so the manager also gets
    // onResume.
    public void onSplashFinshed() {
        clearRootBackground();
        if (isAlive) {
            enterMainHome(true, false);
        }
    }

    // Marks navigation pending and posts jumpRunnable with no delay; the post and onResume both
    // check the flag, so main home is entered once.
    public void onNaviOther() {
        clearRootBackground();
        naviOtherPending = true;
        getHandler().postDelayed(jumpRunnable, 0);
        StartupMonitor.reportSplashEnd();
    }

    public void quitActivity() {
        finish();
    }

    private void clearRootBackground() {
        rootView.setBackgroundDrawable(null);
    }

    // onSplashFinshed passes (true,false): showMain, onResume, refreshTheme. onNaviOther passes
    // (false,true): showMain and refreshTheme. The user-available path passes (false,false):
    // showMain only. The controller is then paused 300 ms later and destroyed 100 ms after that.
    private void enterMainHome(final boolean resumeFlag, final boolean refreshFlag) {
        if (isAlive) {
            SplashActivity.adFinished = true;
            if (mainHomeMgr == null) {
                ensureMainHomeMgr();
            }
            if (mainHomeMgr != null) {
                mainHomeMgr.showMain();
                if (resumeFlag) {
                    mainHomeMgr.onResume();
                }
                if (resumeFlag || refreshFlag) {
                    mainHomeMgr.refreshTheme();
                }
                Handler handler = getHandler();
                if (handler == null) {
                    destroySplashControllerDelayed();
                } else {
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            destroySplashControllerDelayed();
                        }
                    }, 300);
                }
            }
        }
    }

    // Missing keys read as an empty string, which the parsers above treat as no value.
    private String getSpString(String key) {
        SharedPreferences sp = getSharedPreferences(splashSpName, MODE_PRIVATE);
        return sp.getString(key, "");
    }

    private void prepareSplashAd() {
        cacheSplashConfig();

        if (isSplashEnabled()
                && !isFrequencyExceeded()) {
            String imgUrl = getSpString(splashImgKey);
            // The stored duration is read as milliseconds; a value that does not parse as a long
            // shows no ad.
            long duration;
            try {
                duration = Long.parseLong(getSpString(splashDurationKey));
            } catch (NumberFormatException e) {
                return;
            }
            String detailUrl = getSpString(splashJumpKey);

            bindAdView(detailUrl);
            showSplashAd(imgUrl, detailUrl, duration);
        }
    }

    // False until cacheSplashConfig has stored an enabled config.
    private boolean isSplashEnabled() {
        SharedPreferences sp = getSharedPreferences(splashSpName, MODE_PRIVATE);
        return sp.getBoolean(splashEnableKey, false);
    }

    // The interval equals the duration, so only onFinish matters. For example, 3000 removes the
    // overlay about 3 s after the image is set.
    private void startCountdown(Long duration) {
        splashCountdown = new CountDownTimer(duration, duration) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                dismissAdView();
            }
        };
        splashCountdown.start();
    }

    private CountDownTimer splashCountdown;

    // The close button, the timer and onDestroy can reach this. Removing a view that is no longer
    // attached throws, and that exception is swallowed.
    private void dismissAdView() {
        if (splashAdView == null)
            return;
        // Cancelling stops a pending onFinish from running after an early close.
        if (splashCountdown != null) {
            splashCountdown.cancel();
        }
        try {
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            windowManager.removeViewImmediate(splashAdView);
        } catch (Exception ignored) {

        }
    }
}
