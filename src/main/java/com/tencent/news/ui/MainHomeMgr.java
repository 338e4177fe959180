/*
 * Drives the main home screen for a host activity: it builds the layout and bottom tabs, picks a
 * start tab from the launch or a new intent, runs periodic timers, shows update and app dialogs,
 * and handles back, menu and touch input. The host forwards onCreate, onResume, onPause, onStop
 * and onDestroy to it. onCreate must run first, because it inflates the views and creates the tab
 * switcher and tab manager that most other methods read. The broadcast receivers and Rx
 * subscriptions set up in onCreate turn events into tab switches, the pull-down animation and
 * publish progress, and onDestroy unregisters the receivers and emits DESTROY on lifecycleSubject.
 * Channel-time statistics and the 3-second channel timer id are static, so every instance in the
 * process shares them, while the state of the silent update download reaches downloadState through
 * downloadStateChanged and decides which update dialog checkNewVersion shows.
 */
package com.tencent.news.ui;

import com.tencent.news.ui.view.LottieFileHelper;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.news.R;
import com.tencent.news.boss.UserOperationRecorder;
import com.tencent.news.cache.item.AbsNewsCache;
import com.tencent.news.ui.CacheCallback;
import app.cache.item.CacheList;
import com.tencent.news.cache.qa.SubQaBlock;
import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.welmemex.darkmode.KkDarkModeDetailParentView;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.AppDialogElement;
import com.tencent.news.model.SettingInfo;
import com.tencent.news.model.pojo.BottomTabListConfig;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsVersion;
import com.tencent.news.model.pojo.PushSettingItem;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.UserInfoFromServerJsonFormat;
import com.tencent.news.alvelia.event.AlveLiaProgressEvent;
import com.tencent.news.system.Application;
import com.tencent.news.system.ExternalStorageReceiver;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.system.PushDataRecordReceiver;
import com.tencent.news.topic.aggregate.uploadtips.NewsPublishRateView;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.ListItemImagePreLoader;
import com.tencent.news.ui.tab.view.BottomTabBar;
import com.tencent.news.ui.tab.view.TabBar;
import com.tencent.news.ui.view.ChannelBarBase;
import com.tencent.news.ui.view.ChannelBarNew;
import com.tencent.news.ui.view.HomeSearchViewSlideWrapper;
import com.tencent.news.ui.view.InterceptionViewSlideWrapper;
import com.tencent.news.webview.BaseWebView;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import app.album.cache2.AlbumCacheManager;
import app.autodownload.AppAutoDownloader;
import app.autodownload.AppDownloader;
import app.autodownload.DownloadManager;
import app.download.install.ApkFileUtils;
import download.listener.DownloadStateListener;
import app.cache.AccountManager;
import favor.cache.FavorSyncHelper;
import app.cache.item.ItemCacheCleaner;
import app.cache.item.NewsItemCacheManager;
import app.cache.item.TempDataStore;
import app.channel.data.ChannelDataManager;
import app.channel.config.model.ChannelSwitch;
import app.channel.event.LiveTabInitFinishedEvent;
import app.channel.event.NewsTabInitFinishedEvent;
import app.channel.event.RecommendTabInitFinishedEvent;
import app.startchannel.ChannelUtils;
import app.startchannel.StartChannelHelper;
import app.article.meta.InfoConfigUtil;
import app.article.meta.OemConfig;
import app.article.meta.RedDotManager;
import app.article.meta.RemoteConfigHelper;
import app.article.meta.BottomTabHolder;
import app.device.AppVersionUtil;
import app.device.BroadcastUtil;
import app.device.NewsInstallChannelUtil;
import app.setup.config.AppUpdateDialog;
import app.setup.config.AppUpdateDialogHelper;
import app.setup.config.BaseDialogFragment;
import app.setup.config.BossAppDialogHelper;
import app.setup.config.UpdateDialog;
import app.ishow.stub.IShowStub;
import app.crashreport.WebViewPrompt;
import app.launch.source.LaunchState;
import location.LocationHelper;
import app.log.upload.UploadLog;
import app.lottie.config.LottieConfigManager;
import app.guest.focus.ActivityLauncher;
import app.guest.focus.TouchDispatcher;
import app.flower.egg.MerryShowLimiter;
import app.guest.focus.favor.album.cache.FavorCacheManager;
import app.media.player.HomeChannelContentView;
import app.list.item.ShowHideListener;
import news.listitem.image.callback.EmptyHolder;
import app.topic.refresh.SwitchState;
import app.news.list.item.Hours24Item;
import app.focus.cache2.MyFocusCache;
import g.p.e0.n2.m0.myswitch.MySwitchManager;
import channel.page.cache.FragmentSwitcher;
import app.news.channel.page.BasePageFragment;
import g.p.e0.n2.j0.performance.PerformanceStats;
import app.redpacket.floatbox.FloatTreasureController;
import app.sign.SignBaseItem;
import app.sign.SignHelper;
import app.sign.placeholder.SignPlaceholder;
import app.tabbar.factory.TabBarFactory;
import app.tabbar.factory.TabConfigUtil;
import app.tab.item.FragmentTabItem;
import app.tab.item.MainFragmentTabItem;
import app.tab.item.TabItem;
import app.tab.presenter.TabBarPresenter;
import app.flower.egg.FlowerEggManager;
import app.manager.RedDotDataFetcher;
import app.manager.UpgradeStateManager;
import app.audio.player.AudioPlayManager;
import app.elravel.ElraVelUtil;
import app.location.LbsLocationManager;
import app.fullscreen.FullScreenPicManager;
import app.fullscreen.PullRefreshPicManager;
import channel.bar.skin.ChannelBarSkinPicMgr;
import app.channel3.ChannelModel;
import app.valtalio.BossReportBuilder;
import app.valtalio.CommonParams;
import app.valtalio.AlveRexSdk;
import app.player.bridge.VideoPlayController;
import app.prefs.AppPreferences;
import app.prefs.NewsExpandSp;
import app.prefs.NewsReadSp;
import app.prefs.StationHolder;
import app.setting.status.StatusHolder;
import app.prefs.SettingStore;
import app.prefs.SpreadAdsCache;
import app.prefs.MainAccountStore;
import video.store.DislikeChannelStore;
import app.record.start.StartPageRecorder;
import app.report2.ActionCounter;
import app.report2.BossReport;
import app.report2.ItemExposeReporter;
import app.report2.PageNames;
import app.rx.StickyEventBus;
import app.rx.event.DialogEvent;
import app.rx.event.EmptyEvent;
import app.setting.cache.SettingManager;
import app.splash.LifecycleListener;
import app.splash.RuntimePermissionChecker;
import app.splash.SplashManager;
import app.splash.ViewHost;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.download.config.TaskScheduler;
import app.tips.bottom.BottomTipsManager;
import app.user.session.UserInfoManager;
import login.cookie.PhoneUserInfoRequest;
import app.util.CollectionUtils2;
import app.util.DialogUtils;
import app.util.MobileUtil;
import app.util.StartupState;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import app.util.ThemeManager;
import tips.toast.TipsToast2;
import app.timeline.PerfTracer;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.TnRequest;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

/**
 * Overrides include downloadStateChanged for the download listener, startActivity and
 * launchActivityForResult for launching, the forwarded lifecycle callbacks, and lifecycle,
 * bindToLifecycle and bindUntilEvent for the Rx provider, which are all backed by
 * lifecycleSubject.
 */
public class MainHomeMgr implements DownloadStateListener, ActivityLauncher, LifecycleListener, LifecycleProvider<ActivityEvent> {

    public static final int MAX_TAB_COUNT = 3;
    //在某个频道停留的总时长，用于流量统计
    public static long channelViewTime;
    /**
     * Set by ActivityFlowerReceiver. While it is true, startActivity and
     * startActivityForResultWithDelay first broadcast activity_start_action and launch 10 ms
     * later.
     */
    public static boolean flowerStart;
    public static final long ONE_SECOND_MS = 1000L;
    /**
     * Static switch read through isEnabled; showMain sets it back to true.
     */
    public static boolean enabled = true;
    /**
     * True until the first onCreate finishes. getDefaultTab reads it before it is cleared, so that
     * the user center tab is not restored on the first launch.
     */
    public static boolean firstLaunch = true;
    //首页预加载图片数量
    public static final int MAX_PRELOAD_ITEMS = 6;
    public static final String TAG = "MainHomeMgr";
    /**
     * Ids passed to activity.showDialog and resolved in onCreateDialog. DIALOG_APP shows whatever
     * element was last stored in appDialogElement.
     */
    public static final int DIALOG_EXIT_PUSH = 155;
    public static final int DIALOG_NEW_VERSION = 156;
    public static final int DIALOG_NEW_VERSION_INSTALL = 157;
    public static final int DIALOG_APP = 158;
    /**
     * Fallback delay for the update reminder in saveShowBoxTime, in seconds, because the stored
     * update time is an epoch value in seconds.
     */
    public static final long SECONDS_PER_DAY = 86400L;
    /**
     * Id of the scheduled 3-second channel tick. Because it is static, the null check in
     * startChannelTimer keeps one tick per process, and every cancel path sets it back to null so
     * the tick can be scheduled again.
     */
    public static String channelTimerTask;
    /**
     * The four CHANNEL_* values are last-channel values that getDefaultTab maps to
     * news_recommend_main before it tries to restore a tab.
     */
    public static final String CHANNEL_NEWS = "news";
    public static final String CHANNEL_SUBSCRIBE = "subscribe";
    public static final String CHANNEL_PHOTO = "photo";
    public static final String CHANNEL_VIDEO = "video";
    //当前频道id
    public static String currentChannel = "";
    //上个频道的id，用于流量统计
    public static String lastChannel = "news_news_top";

    /**
     * Written by the DialogEvent subscriber just before showDialog(DIALOG_APP). onCreateDialog and
     * the app dialog's button listeners read it later.
     */
    public AppDialogElement appDialogElement;
    /**
     * Created on the first publish progress event and attached again to the root view on each
     * later one; onDestroy releases it.
     */
    public NewsPublishRateView publishRateView;
    public AlertDialog storageDialog;
    /**
     * Created in initTabs and holds the fragments for the tab items and the current selection.
     * Many methods null-check it because it does not exist before onCreate.
     */
    public FragmentSwitcher tabManager;
    public TabBar tabBar;
    public BottomTabBar bottomTabBar;
    /**
     * Created lazily in initTabDataAndIntent before initTabs, which hands it the tab list.
     */
    public TabBarPresenter tabSwitcher;
    /**
     * Id of the red-dot refresh task. startRefreshTimer cancels the previous id before storing a
     * new one.
     */
    public String channelRefreshTask;
    /**
     * Consulted first on a back press; when its onBackPressed returns true, the press is consumed
     * and nothing else runs.
     */
    public VideoPlayController backInterceptor;
    public ActivityFlowerReceiver flowerReceiver;
    public PushDataRecordReceiver pushRecordReceiver;
    public Subscription appDialogSubscription;
    public Subscription tabUpdateSubscription;
    public ViewGroup mainView;
    public VideoPlayerViewContainer videoPlayerContainer;
    /**
     * Permission and city runnable built once by scheduleDelayedTask. onPause cancels it, and each
     * onResume posts it again.
     */
    public Runnable delayedInitTask;
    /**
     * Current tab items in config order. tabManager and tabSwitcher are given this list, and
     * updateTabs refills it in place instead of assigning a new list.
     */
    public List<TabItem> tabs;
    public TouchDispatcher touchHandler;
    public LottieAnimationView pullDownAnimation;
    /**
     * Emits CREATE at the end of onCreate and DESTROY in onDestroy. As a BehaviorSubject it
     * replays the latest event to a new subscriber, which lifecycle, bindToLifecycle and
     * bindUntilEvent rely on.
     */
    public final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Read from config when this object is built and read again in checkHomeBox. Null means there
     * is no version info, and each update path checks for that.
     */
    public NewsVersion newVersion = InfoConfigUtil.getNewsVersion();

    /**
     * 静默更新下载状态
     */
    public int downloadState = 769;
    /**
     * Non-null only while registered; unregisterBackgroundReceiver sets it back to null, so a
     * second unregister is skipped.
     */
    public ForegroundBackgroundReceiver backgroundReceiver = null;
    /**
     * Limits the low-storage dialog to a single showing per instance, even across many resumes.
     */
    public boolean storageDialogShown = false;
    public UserInfo userInfo = null;
    /**
     * Set from the exit dialog's checkbox. While it is true, applyPushSettings turns push on and
     * writes the default channel push states.
     */
    public boolean pushSettingPending = true;

    //连续按返回键退出
    public int doubleBackIntervalMs = 2000;
    /**
     * Updated after each back down press that reaches the end of the back branch. The start value
     * lies far in the past, so the elapsed time stays large until a press has been recorded.
     */
    public long lastBackPressTime = Integer.MIN_VALUE;
    /**
     * Null means no first press is pending, so the next back press shows the hint. It is set back
     * to null when the second press exits.
     */
    public Toast exitToast = null;

    public FrameLayout contentContainer = null;
    public View tabBarTopDivider = null;
    /**
     * When set, onResume calls refreshTabs, which clears it in its finally block.
     */
    public boolean needsRefresh = false;
    /**
     * Bound to the looper of the thread that built this object. It carries the 10 ms delayed
     * launches, and onDestroy drops everything still queued on it.
     */
    public Handler handler = new Handler();

    /**
     * Callback for the phone user info request. Only a success with non-null data updates
     * userInfo; cancel and error leave it unchanged.
     */
    public ResponseCallback userInfoListener = new ResponseCallback() {
        @Override
        public void onSuccess(TnRequest tnRequest, NetworkResponse networkResponse) {
            UserInfoFromServerJsonFormat rsp = (UserInfoFromServerJsonFormat) networkResponse.getData();
            if (rsp != null) {
                updateUserInfo(rsp);
            }
        }

        @Override
        public void onCanceled(TnRequest tnRequest, NetworkResponse networkResponse) {
        }

        @Override
        public void onError(TnRequest tnRequest, NetworkResponse networkResponse) {
        }
    };

    public ViewHost rootHolder;
    public BaseActivity activity;
    /**
     * Shown by refreshData from showMain and on SignPlaceholder events, and dismissed in
     * onDestroy.
     */
    public WebViewPrompt dataRefresher;

    /**
     * The host's context must be a BaseActivity, or the cast throws. activity and dataRefresher
     * are assigned only here.
     */
    public MainHomeMgr(ViewHost rootHolder) {
        this.rootHolder = rootHolder;
        this.activity = (BaseActivity) rootHolder.getContext();
        this.dataRefresher = new WebViewPrompt(activity);
    }

    /**
     * 获取定时更新和提醒时间间隔
     */
    private long getRefreshInterval() {
        // Returns milliseconds. The remote update interval is in seconds, so "120" gives 120000.
        // Without a config or value the default is 300000 (five minutes), and when
        // MobileUtil.isDebugMode() and log printing are both on, 30000 overrides either.
        RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getConfig();
        long pushRefreshTime = 5 * 60 * ONE_SECOND_MS;
        if (null != remoteConfig) {
            String interval = remoteConfig.getMsgUpdateInterval();
            if (null != interval) {
                pushRefreshTime = Long.parseLong(interval) * 1000;
            }
        }
        if (MobileUtil.isDebugMode() && ListItemHelper.isLogPrintEnabled()) {
            pushRefreshTime = 30 * ONE_SECOND_MS;
        }
        return pushRefreshTime;
    }

    private void clearContentContainer() {
        // Removes children from the last index down, so the indices not yet visited stay valid
        // while views are removed.
        for (int i = contentContainer.getChildCount() - 1; i >= 0; i--) {
            contentContainer.removeViewAt(i);
        }
    }

    private void saveShowBoxTime() {
        // Stores the next update reminder time in epoch seconds. With showBox "1" and a positive
        // showBoxTime of 3600 it becomes now+3600. With any other values, or if reading the config
        // throws, it becomes now+86400. checkHomeBox later compares this value with the current
        // time.
        long updateTime = 0;
        try {
            RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getConfig();
            if (remoteConfig != null) {
                String showBox = remoteConfig.getShowBox("0");
                Long time = Long.valueOf(remoteConfig.getShowBoxTime());
                if (showBox.equals("1") && time > 0) {
                    updateTime = System.currentTimeMillis() / 1000 + time;
                }
            }
        } catch (Exception e) {
            updateTime = 0;
        }
        if (updateTime <= 0) {
            updateTime = System.currentTimeMillis() / 1000 + SECONDS_PER_DAY;
        }
        AppPreferences.setUpdateTime(updateTime);
    }

    private void showPullDownAnimation() {
        // Needs mainView from initViews. The animation view is created once and reused, and it is
        // attached only when it has no parent, so repeated events don't stack copies.
        if (activity != null && mainView != null) {
            if (pullDownAnimation == null) {
                pullDownAnimation = new LottieAnimationView(activity);
            }
            if (pullDownAnimation.getParent() == null) {
                mainView.addView(pullDownAnimation, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            }
            final String filePath = LottieConfigManager.getFilePath("pull_down_merry_lottie");
            // With no configured animation file the view is detached again and nothing plays.
            if (StringUtils.isEmpty(filePath)) {
                mainView.removeView(pullDownAnimation);
                return;
            }
            // The animation file loads on a background thread. Playback is posted back to the UI
            // thread one second later, and the view removes itself from mainView when the
            // animation ends or is cancelled.
            TaskDispatcher.runOnBackground(new NamedTask() {
                @Override
                public void run() {
                    if (LottieFileHelper.setFromFilePath(pullDownAnimation, activity, filePath)) {
                        Application.getInstance().runOnUIThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                pullDownAnimation.playAnimation();
                            }
                        }, 1000L);
                        pullDownAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationCancel(Animator animator) {
                                mainView.removeView(pullDownAnimation);
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                mainView.removeView(pullDownAnimation);
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {
                            }

                            @Override
                            public void onAnimationStart(Animator animator) {
                            }
                        });
                    }
                }
            });
        }
    }

    private void attachBottomTips() {
        // Places the bottom tips full width, 15 dp above the bottom edge of the content container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = MobileUtil.dp2px(15);
        BottomTipsManager.getInstance().attach(contentContainer, params);
    }

    private void postAttachBottomTips() {
        // Defers attachBottomTips to the UI thread, so the caller may be on any thread.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                attachBottomTips();
            }
        });
    }

    private void refreshData() {
        if (null != dataRefresher) {
            dataRefresher.show();
        }
    }

    private void startChannelTimer() {
        // Does nothing while a tick is already scheduled. Otherwise updateCurrentChannel runs
        // after 1 s and then every 3 s, which is why each tick adds 3 to channelViewTime.
        if (channelTimerTask != null) {
            return;
        }
        channelTimerTask = TaskScheduler.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                updateCurrentChannel();
            }
        }, ONE_SECOND_MS, 3 * ONE_SECOND_MS);
    }

    private void startRefreshTimer() {
        // Cancels any earlier refresh task before scheduling, so a return to the foreground never
        // leaves two running. The first run comes after 3 s and then one every getRefreshInterval
        // ms, and each run fetches red dot data only while the network is connected.
        long pushRefreshTime = getRefreshInterval();
        if (null != channelRefreshTask) {
            TaskScheduler.getInstance().cancel(channelRefreshTask);
        }
        channelRefreshTask = TaskScheduler.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                if (NetStatusUtils.isConnected()) {
                    RedDotDataFetcher.getInstance().fetchRedDotData();
                }
            }
        }, 3 * ONE_SECOND_MS, pushRefreshTime);
    }

    private void applyPushSettings() {
        // Acts only when the exit dialog left pushSettingPending true: it turns the push setting
        // on, saves it, then writes the default push state for each channel.
        if (pushSettingPending) {
            SettingInfo setting = SettingManager.getInstance().getModel();
            setting.setIfPush(true);
            SettingStore.saveSettings(setting);
            setDefaultPushSettings();
        }
    }

    private void reportDeviceScreenInfo() {
        // dp values are rounded by adding 0.5 before truncation. A 1080 px width at density 2.75
        // gives 392.7, which becomes 393.2 and is reported as 393.
        int width = MobileUtil.getScreenWidth();
        int height = MobileUtil.getScreenHeight();
        float density = activity.getResources().getDisplayMetrics().density;
        int densityDpi = activity.getResources().getDisplayMetrics().densityDpi;
        Properties properties = new PropertiesSafeWrapper();
        properties.put("boss_device_screen_info_key_width", width);
        properties.put("boss_device_screen_info_key_height", height);
        properties.put("boss_device_screen_info_key_density", density);
        properties.put("boss_device_screen_info_key_density_dpi", densityDpi);
        properties.put("boss_device_screen_info_key_width_dp", (int) (width / density + 0.5F));
        properties.put("boss_device_screen_info_key_height_dp", (int) (height / density + 0.5F));
        properties.put("boss_device_screen_info_key_inches", MobileUtil.getScreenInches(activity));
        properties.put("boss_device_screen_info_key_model", Build.MODEL);
        properties.put("boss_device_screen_info_key_brand", Build.BRAND);
        CommonParams.reportEventForced(Application.getInstance(), "boss_device_screen_info", properties);
    }

    private void unregisterFlowerReceiver() {
        // Nulling the field keeps a second call from unregistering the same receiver twice, which
        // the platform rejects with an exception.
        if (flowerReceiver != null) {
            activity.unregisterReceiver(flowerReceiver);
            flowerReceiver = null;
        }
    }

    private void unregisterPushRecordReceiver() {
        BroadcastUtil.unregisterSafely(activity, pushRecordReceiver);
    }

    private void unregisterReceivers() {
        // Counterpart of initSubscriptions in onDestroy. It covers the receivers, the app dialog
        // and tab config subscriptions, and the tab switcher's own subscriptions. The streams
        // bound with activity.bindUntilEvent(DESTROY) end through the activity instead.
        unregisterFlowerReceiver();
        unregisterPushRecordReceiver();
        unregisterBackgroundReceiver();
        unsubscribeFlowerEvent();
        unsubscribeTabUpdate();
        if (tabSwitcher != null) {
            tabSwitcher.unsubscribeAll();
        }
    }

    private void unregisterBackgroundReceiver() {
        if (backgroundReceiver != null) {
            activity.unregisterReceiver(backgroundReceiver);
            backgroundReceiver = null;
        }
    }

    private void unsubscribeTabUpdate() {
        // Skips a subscription that has already ended; the reference itself is kept.
        if (tabUpdateSubscription != null && !tabUpdateSubscription.isUnsubscribed()) {
            tabUpdateSubscription.unsubscribe();
        }
    }

    private void unsubscribeFlowerEvent() {
        if (appDialogSubscription != null) {
            appDialogSubscription.unsubscribe();
            appDialogSubscription = null;
        }
    }

    private void updateTabs() {
        // Rebuilds the tab list from the latest config by matching each config to an existing tab
        // by type. A tab with the same recommend style is reused with the new config. A changed
        // style gets a new tab, and the old fragment is queued for removal. An unknown type gets a
        // new tab. Nothing is committed until the loop ends, so a single failed creation returns
        // with tabs and fragments unchanged.
        List<BottomTabListConfig> configs = TabConfigUtil.getInstance().getTabConfigs();
        RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getConfig();

        // An empty or missing config list leaves the current tabs as they are.
        if (CollectionUtils2.isEmpty(configs)) {
            return;
        }

        logTab("开始更新tab ... \n%s", configs);
        FragmentTabItem newCurrentTab = null;
        List<TabItem> newList = new ArrayList<>();
        List<FragmentTabItem> needRemoveTabList = new ArrayList<>();
        for (int i = 0, size = configs.size(); i < size; i++) {
            TabItem tabItem = null;
            BottomTabListConfig tabConfig = configs.get(i);
            // Linear search of the current tabs; the first tab whose type matches the config wins,
            // and null entries on either side never match.
            for (TabItem t : tabs) {
                if (!(t == null || tabConfig == null) && StringUtils.isSameId(t.getType(), tabConfig.type)) {
                    tabItem = t;
                    break;
                }
            }
            String reportTag;
            if (tabItem != null) {
                if (StringUtils.isSameStyle(tabConfig.recommendStyle, tabItem.getConfig().recommendStyle)) {
                    logTab("已有tab，刷新：%s -> %s", tabItem.getConfig(), tabConfig);
                    // An equal config gives an empty tag, so no update report is sent for a tab
                    // that has not changed.
                    reportTag = tabConfig.equals(tabItem.getConfig()) ? "" : "update";
                    tabItem.setConfig(tabConfig);
                    newList.add(tabItem);
                } else {
                    logTab("tab类型发生变化，重建：%s", tabConfig);
                    if (tabItem instanceof FragmentTabItem) {
                        needRemoveTabList.add((FragmentTabItem) tabItem);
                    }
                    TabItem newTab = TabBarFactory.createTab(activity, tabConfig, remoteConfig, i, this, tabManager);
                    // A failed creation sends a failure report and aborts the whole update; the
                    // tabs collected so far in newList are dropped.
                    if (newTab == null) {
                        logTab("tab创建失败：%s", tabConfig);
                        new BossReportBuilder("boss_tab_update_failed").put2("tab", tabConfig.type).put2("config", tabConfig.toString()).send();
                        return;
                    }
                    newList.add(newTab);
                    reportTag = "rebuild";
                }
            } else {
                logTab("添加新tab：%s", tabConfig);
                TabItem newTab = TabBarFactory.createTab(activity, tabConfig, remoteConfig, i, this, tabManager);
                if (newTab == null) {
                    logTab("tab创建失败：%s", tabConfig);
                    new BossReportBuilder("boss_tab_update_failed").put2("tab", tabConfig.type).put2("config", tabConfig.toString()).send();
                    return;
                }
                newList.add(newTab);
                reportTag = "add";
            }
            if (!StringUtils.isEmpty(reportTag)) {
                new BossReportBuilder("boss_update_tab_config").put2("changeType", reportTag).put2("changeTab",
                        tabConfig.type).put2("oldConfig", tabItem != null ? tabItem.getConfig().toString() : "null").put2("newConfig", tabConfig.toString()).send();
            }
        }

        if (!CollectionUtils2.isEmpty(newList)) {
            tabs.clear();
            tabs.addAll(newList);
            // The current tab is read before the fragment list is cleared, so the selection can be
            // carried over to the new items.
            TabItem currentTab = tabManager.getCurrentFragment();
            tabManager.clearFragmentList();
            tabManager.addFragments(tabs);
            tabSwitcher.setTabs(tabs);
            // Keeps the previously selected type selected. If hobby_shop was current and still
            // exists, its new item is selected. If it was dropped, or the match is not a
            // FragmentTabItem, getPageIdAt(0) is called instead.
            for (TabItem tab : newList) {
                if (currentTab != null && StringUtils.isSameId(tab.getType(), currentTab.getType())) {
                    if (tab instanceof FragmentTabItem) {
                        newCurrentTab = (FragmentTabItem) tab;
                        logTab("保持选中位置：%s", tab.getConfig());
                    }
                    break;
                }
            }
            if (newCurrentTab != null) {
                tabManager.selectFragment(newCurrentTab);
            } else {
                tabManager.getPageIdAt(0);
            }

            // Replaced fragments are removed only after the new ones have been added and selected.
            if (!CollectionUtils2.isEmpty(needRemoveTabList)) {
                for (FragmentTabItem t : needRemoveTabList) {
                    logTab("移除旧页卡，已创建（%b）：%s", t.getFragmentOnCreate() != null, t.getConfig());
                }
                tabManager.removeFragments(needRemoveTabList);
            }
        }
    }

    private void setBottomTabListener() {
        // Only the show callback is used, to record when the bottom tabs appear for the
        // performance stats.
        bottomTabBar.addItemListener(new ShowHideListener() {
            @Override
            public void onShow() {
                PerformanceStats.recordTabShow();
            }

            @Override
            public void onHide() {
            }
        });
    }

    private void initDataAsync() {
        // Runs on the network pool while the rest of onCreate continues, and none of these steps
        // touch the views or the tab list. The calls whose results are ignored create singletons
        // or load preferences early.
        TaskDispatcher.runOnNetworkPool(new NamedTask("MainHomeMgr#initDataAsync") {
            @Override
            public void run() {
                // A non-zero launch type first resets the full-screen, pull-refresh and channel
                // bar skin picture caches.
                if (LaunchState.launchType != 0) {
                    FullScreenPicManager.getInstance("").resetCache();
                    PullRefreshPicManager.getDefaultInstance().reloadData();
                    ChannelBarSkinPicMgr.getInstance().clearCache();
                }

                MyFocusCache.getInstance();
                FavorCacheManager.getInstance().scheduleRead();
                AlbumCacheManager.getInstance();
                requestUserInfo();

                FavorSyncHelper.getInstance().startSync(false);

                startRefreshTimer();

                AppAutoDownloader.getInstance().schedulePendingRefresh();

                NewsReadSp.getPrefs();
                NewsExpandSp.touchPrefs();
                MySwitchManager.getInstance().fetchSwitch();
            }
        });
    }

    /**
     * Writes a fixed default: top and ent are on ("1"), finance, sports, tech and ssh are off
     * ("0"), and the item is marked dirty. The has-data flag is set only when the write succeeds.
     */
    private void setDefaultPushSettings() {

        PushSettingItem setting = new PushSettingItem();

        setting.setRet(0);
        setting.getStates().setNews_news_top("1");
        setting.getStates().setNews_news_finance("0");
        setting.getStates().setNews_news_ent("1");
        setting.getStates().setNews_news_sports("0");
        setting.getStates().setNews_news_tech("0");
        setting.getStates().setNews_news_ssh("0");
        setting.setDirtyData(true);

        if (InfoConfigUtil.writePushSettingItem(setting)) {
            AppPreferences.setHasPushSettingData(true);
        }
    }

    private void initTabs() {
        // tabManager must exist before initTabsFromConfig because TabBarFactory receives it. It
        // hosts fragments in contentContainer, so initViews must have run first.
        PerformanceStats.recordTabInitStart();
        tabManager = new FragmentSwitcher(activity, contentContainer.getId(), activity.getSupportFragmentManager());
        tabManager.clearFragmentList();
        tabs = new ArrayList<>();
        // A failed build is retried once after StatusHolder.reset(). Fragments are added only for
        // a successful attempt. If both attempts fail, tabs stays empty and initTabDataAndIntent
        // finishes the activity.
        boolean revert = initTabsFromConfig();
        if (revert) {
            StatusHolder.reset();
            revert = initTabsFromConfig();
        }
        if (!revert) {
            tabManager.addFragments(tabs);
            tabSwitcher.setTabs(tabs);
        }
        PerformanceStats.recordTabInitEnd();
    }

    private void initViews() {
        // Inflates main_layout2 with no parent and adds it to the host root. contentContainer's id
        // later serves as the fragment container, and tabBar is taken from bottomTabBar.
        this.mainView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.main_layout2, null);
        this.contentContainer = (FrameLayout) mainView.findViewById(R.id.main_content);

        this.tabBarTopDivider = mainView.findViewById(R.id.tab_bar_top_divider);

        bottomTabBar = (BottomTabBar) mainView.findViewById(R.id.bottom_tab_bar);

        this.tabBar = bottomTabBar.getTabBar();
        ViewUtils.addViewToGroup(rootHolder.getRoot(), mainView);
    }

    private void initTabDataAndIntent() {
        // Picks the start tab from the intent or the defaults. If no tab is found and the tab list
        // is empty, the activity finishes and initialisation stops here.
        if (tabSwitcher == null) {
            tabSwitcher = new TabBarPresenter(activity, bottomTabBar, tabBarTopDivider);
        }
        initTabs();
        FragmentTabItem tabResult = getTabFromIntent(activity.getIntent());

        if (tabResult == null) {
            if (tabs.size() <= 0) {
                activity.finish();
                UploadLog.logInfoAlt(TAG, "tab初始化出错 finish");
                return;
            }
            // With tabs present but no result from the intent, hobby_square is used if it is
            // loaded and interactive; otherwise tabResult stays null.
            tabResult = findLoadedTab("hobby_square");
        }

        if (tabResult != null) {
            StartChannelHelper.setCurrentChannel(tabResult.getType());
            PerformanceStats.setFirstTabName(tabResult.getType());
        }

        final FragmentTabItem finalDefaultTab = tabResult;

        PerfTracer.getInstance().record(PerfTracer.TAG_MAIN, "check ChannelInitFinishedEvent to initTabDataAndIntent ");

        // For hobby_square, when channel data is ready the hobby_recommend cache is preloaded and
        // the switch happens at once; otherwise the switch waits for the first ChannelSwitch
        // event. take(1) limits each of these handlers to a single run.
        if (finalDefaultTab != null && finalDefaultTab.getType().equals("hobby_square")) {
            if (ChannelDataManager.getInstance().isChannelInitFinished()) {
                PerfTracer.getInstance().record(PerfTracer.TAG_MAIN, "ChannelInitFinished direct to changeToTarget ");
                preloadChannelCache("hobby_recommend");
                changeToTarget(finalDefaultTab);
            } else {
                StickyEventBus.getInstance().observeSticky(ChannelSwitch.class).take(1).subscribe(new Action1<ChannelSwitch>() {
                    @Override
                    public void call(ChannelSwitch event) {
                        PerfTracer.getInstance().record(PerfTracer.TAG_MAIN, "received ChannelInitFinishedEvent to changeToTarget ");
                        changeToTarget(finalDefaultTab);
                    }
                });
            }
            // When the news tab reports that it has finished its init, the switch is repeated, but
            // only if the tab carries a page name.
            StickyEventBus.getInstance().observeSticky(NewsTabInitFinishedEvent.class).take(1).subscribe(new Action1<NewsTabInitFinishedEvent>() {
                @Override
                public void call(NewsTabInitFinishedEvent event) {
                    PerfTracer.getInstance().record(PerfTracer.TAG_MAIN, "received NewsTabInitFinishedEvent to changeToTarget ");

                    if (!TextUtils.isEmpty(finalDefaultTab.getPageName())) {
                        changeToTarget(finalDefaultTab);
                    }
                }
            });
        } else if (finalDefaultTab != null && finalDefaultTab.getType().equals("news_live")) {
            // news_live and news_recommend_main are selected at once and move to their page name
            // after that tab's own init event.
            tabManager.selectFragment(finalDefaultTab);
            StickyEventBus.getInstance().observeSticky(LiveTabInitFinishedEvent.class).take(1).subscribe(new Action1<LiveTabInitFinishedEvent>() {

                @Override
                public void call(LiveTabInitFinishedEvent event) {
                    if (!TextUtils.isEmpty(finalDefaultTab.getPageName())) {
                        tabManager.switchFragment(finalDefaultTab, finalDefaultTab.getPageName());
                    }
                }
            });
        } else if (finalDefaultTab != null && "news_recommend_main".equals(finalDefaultTab.getType())) {
            tabManager.selectFragment(finalDefaultTab);
            StickyEventBus.getInstance().observeSticky(RecommendTabInitFinishedEvent.class).take(1).subscribe(new Action1<RecommendTabInitFinishedEvent>() {

                @Override
                public void call(RecommendTabInitFinishedEvent event) {
                    if (!TextUtils.isEmpty(finalDefaultTab.getPageName())) {
                        tabManager.switchFragment(finalDefaultTab, finalDefaultTab.getPageName());
                    }
                }
            });
        } else if (finalDefaultTab != null && "hobby_shop".equals(finalDefaultTab.getType())) {
            // hobby_shop goes straight to its page when it has one, or is just selected otherwise,
            // and switches to the page again when the IShowStub event arrives.
            if (!TextUtils.isEmpty(finalDefaultTab.getPageName())) {
                tabManager.switchFragment(finalDefaultTab, finalDefaultTab.getPageName());
            } else {
                tabManager.selectFragment(finalDefaultTab);
            }
            StickyEventBus.getInstance().observeSticky(IShowStub.class).take(1).subscribe(new Action1<IShowStub>() {

                @Override
                public void call(IShowStub event) {
                    if (!TextUtils.isEmpty(finalDefaultTab.getPageName())) {
                        tabManager.switchFragment(finalDefaultTab, finalDefaultTab.getPageName());
                    }
                }
            });
        } else {
            // Any other type is only selected, with no follow-up event.
            tabManager.selectFragment(finalDefaultTab);
        }

        //监听tab配置变更
        if (tabUpdateSubscription == null) {
            // Registered once per instance; every BottomTabHolder event runs updateTabs.
            tabUpdateSubscription = StickyEventBus.getInstance().observeSticky(BottomTabHolder.class)
                    .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BottomTabHolder>() {
                        @Override
                        public void call(BottomTabHolder event) {
                            updateTabs();
                        }
                    });
        }
    }

    /**
     * An app dialog is shown at most once per process, because AppUpdateDialogHelper.hasPopped is
     * static. The element is stored in a field because onCreateDialog reads it when handling
     * DIALOG_APP.
     */
    private void subscribeFlowerEvents() {
        // The null check keeps one DialogEvent subscription per instance. unsubscribeFlowerEvent
        // sets the field back to null, so the subscription can be created again.
        if (appDialogSubscription == null) {
            appDialogSubscription = StickyEventBus.getInstance().observe(DialogEvent.class)
                    .subscribe(new Action1<DialogEvent>() {
                        @Override
                        public void call(DialogEvent event) {
                            if (event != null && !AppUpdateDialogHelper.hasPopped) {
                                appDialogElement = AppUpdateDialogHelper.checkAppDialogElement(event);
                                if (appDialogElement != null) {
                                    activity.showDialog(DIALOG_APP);
                                    AppUpdateDialogHelper.hasPopped = true;
                                }
                            }
                        }
                    });
        }
    }

    private void trySilentDownload() {
        // Starts a background download of newVersion only when downloads are not paused, auto
        // download is on in settings, a version is known, NetStatusUtils.isRoaming() returns true,
        // and downloadState is not 772, the value on which downloadStateChanged reports a finished
        // download. This object is the listener, so progress comes back through
        // downloadStateChanged.
        if (!DownloadManager.getInstance().paused && SettingManager.getInstance().getModel().isIfAutoDownLoad()
                && newVersion != null && NetStatusUtils.isRoaming() && downloadState != 772) {
            // Marks the download as silent; checkNewVersion offers the install dialog only when
            // this flag is 1.
            AppPreferences.setSilentDownload(1);
            BossReport.reportVersionChangeEvent("boss_app_upgrade_silient_download", newVersion);
            DownloadManager.getInstance().startDownloadTask("13185416", newVersion.getUrl(), newVersion.getMd5(),
                    MobileUtil.getPackageName2(), "\u56af", newVersion.getVersion(), 512, this);
        }
    }

    private void registerFlowerReceiver() {
        // Each EmptyEvent plays the pull-down animation on the main thread when MerryShowLimiter
        // allows it, until the activity's DESTROY. The broadcast receiver below sets flowerStart.
        StickyEventBus.getInstance().observe(EmptyEvent.class)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (MerryShowLimiter.shouldShowMerry()) {
                            showPullDownAnimation();
                        }
                    }
                });

        flowerReceiver = new ActivityFlowerReceiver();
        IntentFilter intentFilter = new IntentFilter("activity_flower_action");
        activity.registerReceiver(flowerReceiver, intentFilter);
    }

    private void subscribeFlexTipClick() {
        // Each SignBaseItem event switches to hobby_user_center, unless that is already the
        // current tab or no tab manager exists yet.
        StickyEventBus.getInstance().observe(SignBaseItem.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<SignBaseItem>() {
                    @Override
                    public void call(SignBaseItem object) {

                        SignHelper.logSignClick("[@regFlexTipClickReceiver()]收到广播:FlexTipClickEvent");

                        if (tabManager != null) {
                            final TabItem currentFragment = tabManager.getCurrentFragment();
                            if (currentFragment != null && "hobby_user_center".equalsIgnoreCase(currentFragment
                                    .getType())) {
                                SignHelper.logSignClick("[@regFlexTipClickReceiver()]已经是TabUser");
                                return;
                            }
                            tabManager.switchTab("hobby_user_center", "");
                        }
                    }
                });
    }

    private void subscribeSubQaBlock() {
        // Keeps the QA count in MyFocusCache in step with SubQaBlock events by passing each
        // operator type on; null events are ignored.
        StickyEventBus.getInstance().observe(SubQaBlock.class)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<SubQaBlock>() {
                    @Override
                    public void call(SubQaBlock subQaBlock) {
                        if (subQaBlock == null) {
                            return;
                        }

                        int action = subQaBlock.getOperatorType();
                        MyFocusCache.getInstance().adjustQaCount(action);
                    }
                });
    }

    private void registerPushRecordReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.tencent.news.pushrecord.fortimeline");
        pushRecordReceiver = new PushDataRecordReceiver();
        activity.registerReceiver(pushRecordReceiver, intentFilter);
    }

    private void initSubscriptions() {
        // Must run after initTabDataAndIntent, which creates tabSwitcher; unregisterReceivers
        // undoes this in onDestroy.
        registerBackgroundReceiver();
        registerFlowerReceiver();
        registerPushRecordReceiver();
        subscribeFlexTipClick();
        subscribeRefreshEvent();
        subscribeFlowerEvents();
        subscribeSubQaBlock();

        if (tabSwitcher != null) {
            tabSwitcher.subscribeEvents();
        }

        subscribePublishProgress();
    }

    private void registerBackgroundReceiver() {
        // One receiver handles both the enter-background and enter-foreground actions, stopping
        // and restarting the timers.
        backgroundReceiver = new ForegroundBackgroundReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tencent.news.enter.background");
        intentFilter.addAction("com.tencent.news.enter.forground");
        activity.registerReceiver(backgroundReceiver, intentFilter);
    }

    private void subscribePublishProgress() {
        // Handles the upload progress events and shows their progress view on top of the home
        // screen, until the activity's DESTROY.
        StickyEventBus.getInstance().observe(AlveLiaProgressEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<AlveLiaProgressEvent>() {
                    @Override
                    public void call(AlveLiaProgressEvent progressEvent) {
                        if (null == progressEvent) {
                            return;
                        }
                        // 只处理显示进度的事件
                        if (progressEvent.mAction != 0)
                            return;

                        // Moves the user to hobby_square when the current tab is known and is
                        // something else. An empty current tab falls through to the same check on
                        // the last channel.
                        String currentTab = ItemExposeReporter.getCurrentTab();
                        String lastTab = ItemExposeReporter.getLastChannel();
                        if (!TextUtils.isEmpty(currentTab) && !currentTab.equals("hobby_square")) {
                            if (tabManager != null) {
                                tabManager.switchTab("hobby_square", "hobby_square");
                            }
                        } else if (!TextUtils.isEmpty(lastTab) && !lastTab.equals("hobby_square")) {
                            if (tabManager != null) {
                                tabManager.switchTab("hobby_square", "hobby_square");
                            }
                        }

                        // The progress view is built once, full width and placed below the
                        // immersive top offset. Removing it from its parent before adding it again
                        // keeps a single copy, topmost in the root.
                        if (publishRateView == null) {
                            publishRateView = new NewsPublishRateView(activity);
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                                    .MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
                            lp.topMargin = ThemeManager.immersiveOffset;
                            publishRateView.setLayoutParams(lp);
                        }
                        publishRateView.setdata(progressEvent);
                        ViewUtils.removeFromParent(publishRateView);
                        ViewUtils.addViewToGroup(rootHolder.getRoot(), publishRateView);
                    }
                });
    }

    private void subscribeRefreshEvent() {
        // Each SignPlaceholder event shows dataRefresher again, on the main thread.
        StickyEventBus.getInstance().observe(SignPlaceholder.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<SignPlaceholder>() {
                    @Override
                    public void call(SignPlaceholder placeholder) {
                        refreshData();
                    }
                });
    }

    /**
     * Binds a stream to lifecycleSubject, so it completes according to the ActivityEvents that
     * this object emits.
     */
    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindActivity(this.lifecycleSubject);
    }

    @Override
    public void downloadStateChanged(String id, int downloadStatus, long currentLength, long totalLength) {
        downloadState = downloadStatus;
        UpgradeStateManager.getInstance().setDownloadState(downloadState);
        if (downloadState == 772) {
            BossReport.reportVersionChangeEvent("boss_app_upgrade_silient_download_finish", newVersion);
        }
    }

    @Override
    @NonNull
    @CheckResult
    public final Observable<ActivityEvent> lifecycle() {
        return this.lifecycleSubject.asObservable();
    }

    @Override
    public void onDestroy() {
        // Tears down in order. It locks the egg feature and drops queued handler messages first,
        // so no delayed launch runs. It then cancels both timers and nulls their ids, so a new
        // instance can schedule them again, and after that unregisters the receivers and releases
        // views, caches and players.
        FlowerEggManager.eggLocked = true;

        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }

        cancelPendingPushRefresh();
        if (channelRefreshTask != null) {
            TaskScheduler.getInstance().cancel(channelRefreshTask);
            channelRefreshTask = null;
        }
        if (channelTimerTask != null) {
            TaskScheduler.getInstance().cancel(channelTimerTask);
            channelTimerTask = null;
        }

        unregisterReceivers();
        TipsToast2.getInstance().cancel();
        // Removes the tab views from the content container before the tab manager is destroyed.
        clearContentContainer();

        if (null != tabManager) {
            tabManager.destroy();
        }

        if (null != dataRefresher) {
            dataRefresher.dismiss2();
        }
        AppAutoDownloader.getInstance().cancelPendingRefresh();
        DownloadManager.getInstance().clearAll();
        AppDownloader.getInstance().resumeDownloads();
        if (null != activity.themeSettingsHelper) {
            activity.themeSettingsHelper.unbindActivity(activity);
        }

        RedDotManager.getInstance().destroy();

        AudioPlayManager.getInstance().stop();

        SpreadAdsCache.getInstance().clearCache();

        NewsItemCacheManager.getInstance().clearCaches();

        TempDataStore.getInstance().clear();

        if (FlowerEggManager.eggRequested()) {
            FlowerEggManager.getInstance().setListener(null);
        }

        if (publishRateView != null) {
            publishRateView.release();
        }

        activity.getShareDialog().unRegister();

        if (videoPlayerContainer != null) {
            videoPlayerContainer.stopPlayback();
        }
        if (storageDialog != null) {
            storageDialog.dismiss();
        }

        // Emitted after the cleanup, so streams bound with this object's bindUntilEvent(DESTROY)
        // end only once everything above has run.
        this.lifecycleSubject.onNext(ActivityEvent.DESTROY);

        FloatTreasureController.getInstance().reset();
    }

    @Override
    public void onPause() {
        // Releases the video player, pauses the 24-hour slider, posts SwitchState(false) and
        // cancels the pending delayed init so it cannot run while paused. onResume reverses each
        // of these steps.
        if (null != videoPlayerContainer) {
            videoPlayerContainer.release();
        }

        Hours24Item.pauseSlider();
        StickyEventBus.getInstance().post(new SwitchState(false));

        if (delayedInitTask != null) {
            Application.getInstance().cancelTask(delayedInitTask);
        }
    }

    @Override
    public void onResume() {
        // Restarts the channel tick if a background or destroy path cancelled it; the null check
        // in startChannelTimer prevents a duplicate.
        startChannelTimer();
        // The low-storage dialog appears on the first resume that finds storage insufficient, and
        // not again for this instance.
        if (!storageDialogShown && !ExternalStorageReceiver.storageSufficient) {
            storageDialogShown = true;
            storageDialog = DialogUtils.createDefaultDialogBuilder(activity)
                    .setCancelable(false)
                    .setMessage("手机存储剩余空间不足，请释放部分空间")
                    .setPositiveButton("确定", null)
                    .show();
        }

        if (needsRefresh) {
            refreshTabs();
        }

        AlveRexSdk.getInstance().init();

        PageNames.setCurrentPage("PAGE_TL");
        // checkHomeBox sets the full-screen flag itself, so the update check runs only while the
        // flag is clear and not on later resumes while it stays set.
        if (!MobileUtil.isFullScreenFlag()) {
            checkHomeBox();
        }
        // After a return from the background the static flag is cleared and the remote config is
        // refreshed on the network pool.
        if (BaseActivity.isFromBackground) {
            BaseActivity.isFromBackground = false;
            TaskDispatcher.runOnNetworkPool(new NamedTask("InitRemoteConfig") {
                @Override
                public void run() {
                    // 从后台回来，立即更新远程配置
                    RemoteConfigHelper.getInstance().refreshConfig();
                }
            });
        }

        if (null != videoPlayerContainer) {
            videoPlayerContainer.subscribeEvents();
        }

        Hours24Item.resumeSlider();
        StickyEventBus.getInstance().post(new SwitchState(true));

        // Reschedules the delayed permission and city task for one second after this resume.
        scheduleDelayedTask();
    }

    @Override
    public void onStop() {
        if (null != videoPlayerContainer) {
            videoPlayerContainer.resumePlayback();
        }
    }

    @Override
    public void startActivity(final Intent intent) {
        // When flowerStart is set, an activity_start_action broadcast goes out first and the
        // launch is posted 10 ms later on handler. onDestroy clears handler, so a launch still
        // pending at that point is dropped.
        if (flowerStart) {
            Intent i = new Intent();
            i.setAction("activity_start_action");
            BroadcastUtil.sendPermissionBroadcast(activity, i);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    activity.startActivity(intent);
                }
            }, 10);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    public void onMainExit() {
        // Reports the time spent in lastChannel and the exit event before resetting the counters,
        // then finishes the activity and asks the app to end its process. The cache clearing, the
        // MainExitEvent post and the counter resets run after that request, within the same call.
        UploadLog.logInfoAlt(TAG, "onMainExit");
        MobileUtil.resetOnExit();
        synchronized (DislikeChannelStore.class) {
            DislikeChannelStore.dislikeLoaded = false;
        }
        UploadLog.logInfoAlt("MainActivity", "mainExit 退出");
        if (Application.getInstance().isAppInitSuccess) {
            LocationHelper.getInstance().stopLocating();
        }

        PropertiesSafeWrapper chlidprop = new PropertiesSafeWrapper();
        chlidprop.setProperty("channelId", "" + lastChannel);
        chlidprop.setProperty("timePeriod", "" + channelViewTime);
        CommonParams.reportEventForced(Application.getInstance(), "boss_view_channel_time", chlidprop);

        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_exit_news_app");

        BaseWebView.reportExceptionIfNeed();

        channelViewTime = 0;
        // Stops the channel tick and the red-dot refresh task.
        cancelPendingPushRefresh();
        if (channelRefreshTask != null) {
            TaskScheduler.getInstance().cancel(channelRefreshTask);
        }

        AppPreferences.setAppStartFlag(false);

        this.activity.finish();

        Application.getInstance().requestTerminateAppProcess();
        ItemCacheCleaner.clearAll();

        StickyEventBus.getInstance().post(new MainExitEvent());

        UserOperationRecorder.onAppFinish();
        AppPreferences.updateLastLeaveAppTime();
        ActionCounter.reset();
        ItemExposeReporter.getInstance().clearExposed();
    }

    /**
     * 在新闻列表切换之前，做预加载
     */
    private void preloadChannelCache(String nextChannel) {
        // Warms the list cache for nextChannel before the switch. An empty id or a channel unknown
        // to ChannelDataManager does nothing.
        if (TextUtils.isEmpty(nextChannel)) {
            return;
        }
        final ChannelInfo info = ChannelDataManager.getInstance().getChannelInfo(nextChannel);
        if (null != info) {
            AbsNewsCache cache;
            int type = NewsItemCacheManager.getInstance().channelCacheType(nextChannel, "", nextChannel);
            // Adapts ChannelInfo to ChannelModel for obtainCache. Recycle times default to 1 when
            // the channel has no abstract channel, and the channel name is null.
            ChannelModel model = new ChannelModel() {

                @Override
                public String getChannel() {
                    return info.getChannelId();
                }

                @Override
                public int getChannelShowType() {
                    return info.getChannelShowType();
                }

                @Override
                public int getRecycleTimes() {
                    if (info.getAbstractChannel() != null) {
                        return info.getAbstractChannel().getRecycleTimes();
                    }
                    return 1;
                }

                @Override
                public int getRefreshType() {
                    return info.getRefresh();
                }

                @Override
                public String getUrl() {
                    return info.getUrl();
                }

                @Override
                public String getChannelName() {
                    return null;
                }
            };

            // Records the channel as pre-initialised in StartupState before requesting its cache.
            StartupState.getInstance().setPreInitChannel(nextChannel);
            PerfTracer.getInstance().record(PerfTracer.TAG_MAIN, "DataQuery preinit NewsList Cache start");
            cache = NewsItemCacheManager.getInstance()
                    .obtainCache(model, info.getChannelId(), info.getChannelId(), info.getSubType(), info
                            .getChannelName(), true, type);
            if (null != cache) {
                // When the cache delivers its list, only Item entries are kept and the first six
                // get their images preloaded; a null result is ignored.
                cache.setListCallback(new CacheCallback<Object>(cache) {

                    @Override
                    public void onListCallback(CacheList<Object> cacheUnit, int nQueryType, int nQueryError, List<?
                            > jumpItems, List<Object> result) {
                        if (result == null) {
                            return;
                        }
                        List<Item> resultList = new ArrayList<>();
                        for (Object o : result) {
                            if (o instanceof Item) {
                                resultList.add((Item) o);
                            }
                        }
                        preloadImages(info.getChannelId(), resultList);
                    }
                });
            }
        }
    }

    private void reportChannelTime(boolean isReport) {
        // Sends the seconds counted for lastChannel and resets the counter. With isReport true, as
        // when the app enters the background, it also cancels the channel tick.
        PropertiesSafeWrapper chlidprop = new PropertiesSafeWrapper();
        chlidprop.setProperty("channelId", "" + lastChannel);
        chlidprop.setProperty("timePeriod", "" + channelViewTime);
        CommonParams.reportEventForced(Application.getInstance(), "boss_view_channel_time", chlidprop);
        channelViewTime = 0;
        if (isReport) {
            cancelPendingPushRefresh();
        }
    }

    public static void setEnabled(boolean enabled) {
        MainHomeMgr.enabled = enabled;
    }

    /**
     * 检查首页盒子的配置
     */
    private void checkHomeBox() {
        // Decides whether to prompt for an update. The full-screen flag is set first, so onResume
        // does not call this again. A pending egg request takes priority and ends the check, and
        // install channel "16" or an OEM config without update checks turns checking off and
        // returns.
        MobileUtil.setFullScreenFlag(true);

        if (FlowerEggManager.eggRequested()) {
            FlowerEggManager.getInstance().setListener(new FlowerEggManager.Listener() {
                @Override
                public void onShow(boolean isFlowerShown) {
                    FlowerEggManager.getInstance().showTipsIfNeeded(activity);
                }
            });

            FlowerEggManager.getInstance().request();
            return;
        }
        if ("16".equals(NewsInstallChannelUtil.getChannel()) || !OemConfig.getInstance().shouldCheckUpdate()) {
            OemConfig.getInstance().setCheckUpdate(false);
            return;
        }
        // Times are epoch seconds. With hide-before-remind on, nothing happens until the saved
        // remind time has passed; once it has, check-update is marked shown.
        long remindTime = AppPreferences.getUpdateTime();
        long now = System.currentTimeMillis() / 1000;
        if (OemConfig.getInstance().isHideCheckUpdateBeforeRemind()) {
            if (now < remindTime) {
                return;
            }
            AppPreferences.setShowCheckUpdate(true);
        }

        //判断是否显示升级提示
        RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getConfig();
        String showBox = "0";
        if (remoteConfig != null) {
            showBox = remoteConfig.getShowBox("0");
        }
        // Only a newer version goes further. showBox "1" runs checkNewVersion, forced when the
        // remind time has passed, so remind 1000 and now 1200 give true. Any other showBox calls
        // RedDotManager.zeroCount(9).
        newVersion = InfoConfigUtil.getNewsVersion();
        if (AppVersionUtil.isNewerVersion(newVersion)) {
            if (showBox.equals("1")) {
                checkNewVersion(now >= remindTime);
            } else {
                RedDotManager.getInstance().zeroCount(9);
            }
        }
    }

    private void cancelPendingPushRefresh() {
        // Cancels the 3-second channel tick and nulls its id, so startChannelTimer can schedule it
        // again.
        if (channelTimerTask != null) {
            TaskScheduler.getInstance().cancel(channelTimerTask);
            channelTimerTask = null;
        }
    }

    private void scheduleDelayedTask() {
        // Creates the runnable once; later calls cancel the pending post first, so it runs one
        // second after the most recent resume. When it runs, it requests runtime permissions and,
        // once that finishes, has LbsLocationManager deliver the cached city to this object.
        if (delayedInitTask == null) {
            delayedInitTask = new Runnable() {
                @Override
                public void run() {
                    RuntimePermissionChecker.create(activity, new RuntimePermissionChecker.FinishListener() {
                        @Override
                        public void onFinish() {
                            LbsLocationManager.getInstance().deliverCachedCity(MainHomeMgr.this);
                        }
                    }).request();
                }
            };
        } else {
            Application.getInstance().cancelTask(delayedInitTask);
        }
        Application.getInstance().postTaskDelay(delayedInitTask, 1000L);
    }

    /**
     * 请求用户中心信息
     */
    private void requestUserInfo() {
        // Continues only when StationHolder.isWtloginUnavailable() returns true. For an available
        // main account with an empty QQEnUin it requests the phone user info, and the response
        // goes through userInfoListener to updateUserInfo.
        if (!StationHolder.isWtloginUnavailable()) {
            return;
        }
        userInfo = UserInfoManager.getUserInfo();
        if (userInfo.isMainAvailable()) {
            if (userInfo.getQQEnUin() == null || userInfo.getQQEnUin().equals("")) {
                PhoneUserInfoRequest.fetch(userInfoListener);
            }
        }
    }

    private void resetSearchView() {
        // Brings the tab bar back, and collapses the search wrapper when its scroll status is 10,
        // the same status the back key treats as an expanded search.
        if (activity == null) {
            return;
        }
        if (tabSwitcher != null) {
            tabSwitcher.showTabBar();
        }
        View view = activity.findViewById(R.id.channel_view_pager_wrapper);
        if (view != null && view instanceof HomeSearchViewSlideWrapper) {
            InterceptionViewSlideWrapper wrapper = (HomeSearchViewSlideWrapper) view;
            if (wrapper.getScrollStatus() == 10) {
                wrapper.collapse();
            }
        }
    }

    private void initVideoContainer() {
        // Creates the container once and adds it to the host root; later calls reuse it.
        if (videoPlayerContainer == null) {
            videoPlayerContainer = new VideoPlayerViewContainer(activity);
            rootHolder.getRoot().addView(videoPlayerContainer);
        }
    }

    /**
     * 按配置创建底部tab
     *
     * @return true 表示创建失败，需要回滚到默认配置
     */
    private boolean initTabsFromConfig() {
        // A null config list fails without touching tabs. Any tab the factory cannot create clears
        // tabs and stops the loop. The positions of news_live and news_recommend_main are
        // reported, -1 when absent, so configs [hobby_square, news_live] give videoTabPos 1 and
        // rcmTabPos -1.
        List<BottomTabListConfig> configs = TabConfigUtil.getInstance().getTabConfigs();
        RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getConfig();
        if (configs == null) {
            return true;
        }
        int size = configs.size();
        int rcmTabPos = -1;
        int videoTabPos = -1;
        int revert = 0;
        for (int i = 0; i < size; i++) {
            BottomTabListConfig tabConfig = configs.get(i);
            if (tabConfig != null) {
                if ("news_live".equals(tabConfig.type)) {
                    videoTabPos = i;
                } else if ("news_recommend_main".equals(tabConfig.type)) {
                    rcmTabPos = i;
                }
            }
            TabItem tabItem = TabBarFactory.createTab(activity, tabConfig, remoteConfig, i, this, tabManager);
            if (tabItem == null) {
                if (tabConfig != null) {
                    UploadLog.logError(TAG, "tab 信息 " + tabConfig.name + " " + tabConfig.type + " "
                            + tabConfig.recommendStyle + "初始化失败，回滚到默认配置并取消灰度策略");
                }
                tabs.clear();
                revert = 1;
                break;
            }
            tabs.add(tabItem);
        }
        new BossReportBuilder("boss_init_tab_config").put2("config", configs.toString())
                .put2("size", Integer.valueOf(CollectionUtils2.size(tabs)))
                .put2("videoTabPos", Integer.valueOf(videoTabPos)).put2("rcmTabPos", Integer.valueOf(rcmTabPos))
                .put2("revert", Integer.valueOf(revert)).send();
        return revert != 0;
    }

    /**
     * 记录频道停留时间
     */
    private void updateCurrentChannel() {
        // Runs every 3 s. The current channel is the selected channel bar entry on hobby_square,
        // with the index clamped to 0 when out of range and no update when the bar is empty. It is
        // "rss" on news_recommend_main and "ExtendedChannel" elsewhere. A change reports the
        // previous channel's time and resets it; otherwise 3 s are added, so four unchanged ticks
        // after the switching tick give 12.
        try {
            final String type = tabManager.getCurrentFragment().getType();
            if ("hobby_square".equals(type)) {
                if (HomeChannelContentView.channelBarRef != null) {
                    ChannelBarBase base = HomeChannelContentView.channelBarRef.get();
                    if (base != null) {
                        ChannelBarNew channelBar = (ChannelBarNew) base;
                        int index = channelBar.getSelectedIndex();
                        List<ChannelInfo> infoList = new ArrayList<>(channelBar.getItems());
                        if (index > infoList.size() - 1) {
                            index = 0;
                        }
                        if (infoList.size() == 0) {
                            return;
                        }
                        currentChannel = infoList.get(index).getChannelId();
                    }
                }
            } else if ("news_recommend_main".equals(type)) {
                currentChannel = "rss";
            } else {
                currentChannel = "ExtendedChannel";
            }

            if (!lastChannel.equalsIgnoreCase(currentChannel)) {
                reportChannelTime(false);
            } else {
                // 当前频道时长递增
                channelViewTime += 3;
            }
            lastChannel = currentChannel;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public VideoPlayerViewContainer getVideoPlayerContainer() {
        // Creates the container on first use, so callers always get an instance attached to the
        // root.
        if (videoPlayerContainer == null) {
            initVideoContainer();
        }
        return videoPlayerContainer;
    }

    public void pauseVideoPlayer() {
        if (null != videoPlayerContainer) {
            videoPlayerContainer.pauseIfPlaying();
        }
    }

    public void releaseTabs() {
        // Runs the same low-memory release that onTrimMemory triggers for the critical levels.
        if (tabManager != null) {
            tabManager.onLowMemory();
        }
    }

    public VideoPlayerViewContainer getVideoContainer() {
        return getVideoPlayerContainer();
    }

    /**
     * 此函数不要做其他事情，仅用于恢复绘制。
     */
    @Override
    public void refreshTab() {
        refreshTabs();
    }

    public void refreshTabs() {
        // An OutOfMemoryError while redrawing is printed rather than thrown, and needsRefresh is
        // cleared in either case.
        try {
            if (tabManager != null) {
                tabManager.showCurrentFragment();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            needsRefresh = false;
        }
    }

    public void showMain() {
        // Makes the main view visible after the splash, drops the splash bitmap reference, clears
        // full screen, re-enables the static switch and shows dataRefresher. initViews must have
        // run before this.
        PerformanceStats.recordMainShowStart();
        PerfTracer.getInstance().record(PerfTracer.TAG_MAIN, "showmain start");
        SplashManager.splashBitmap = null;
        mainView.setVisibility(View.VISIBLE);
        setFullScreen(false);
        setEnabled(true);
        refreshData();
        PerformanceStats.recordMainShowEnd();
    }

    public static void preloadImages(String channel, List<Item> items) {
        // Preloads list and extra images for at most MAX_PRELOAD_ITEMS items from the front of the
        // list: 10 items preload 6, and 4 items preload all 4.
        if (!CollectionUtils2.isEmpty(items)) {
            int count = Math.min(items.size(), MAX_PRELOAD_ITEMS);
            for (int i = 0; i < count; i++) {
                ListItemImagePreLoader.getInstance().preloadListImage(channel, items.get(i), false);
                ListItemImagePreLoader.getInstance().preloadExtraImage(channel, items.get(i), false);
            }
        }
    }

    private void restoreState(Bundle outState) {
        // Restores the tab manager's state and the static channel-time fields from the keys that
        // saveInstanceState writes; a null bundle is ignored.
        if (outState == null) {
            return;
        }
        if (tabManager != null) {
            tabManager.restoreState(outState);
        }
        channelViewTime = outState.getLong("channelViewTime");
        lastChannel = outState.getString("oldChannelStr");
        currentChannel = outState.getString("currentChannelStr");
    }

    private FragmentTabItem findLoadedTab(String lastChannelId) {
        // Returns the first tab of that type that is interactive, or null. The cast expects every
        // such tab to be a FragmentTabItem.
        for (TabItem tab : tabs) {
            if (tab.getType().equals(lastChannelId) && tab.isInteractive()) {
                return (FragmentTabItem) tab;
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        PerformanceStats.recordMainInitStart();
        PerfTracer.getInstance().record(PerfTracer.TAG_MAIN, "initmain start");
        initDataAsync();
        initViews();
        setBottomTabListener();
        initBundle(bundle);
        initTabDataAndIntent();
        initSubscriptions();
        reportDeviceScreenInfo();
        PerfTracer.getInstance().record(PerfTracer.TAG_MAIN, "initmain end");
        this.lifecycleSubject.onNext(ActivityEvent.CREATE);
        firstLaunch = false;
        PerformanceStats.recordMainInitEnd();
    }

    public VideoPlayController getBackInterceptor() {
        return backInterceptor;
    }

    public FragmentTabItem getDefaultTab() {
        // Chooses the start tab when the intent names none; a stored hobby_square returns at once.
        String lastChannelId = AppPreferences.getLastChannel();
        if ("hobby_square".equals(lastChannelId)) {
            return findLoadedTab("hobby_square");
        }

        Calendar calendar = Calendar.getInstance();
        int todayYear = calendar.get(Calendar.YEAR);
        int todayDay = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTimeInMillis(AppPreferences.getLastLeaveAppTime());
        int lastYear = calendar.get(Calendar.YEAR);
        int lastDay = calendar.get(Calendar.DAY_OF_YEAR);

        // Counts as a new day when the year or the day of the year has grown since the last leave
        // time. Leaving on day 40 and launching on day 41 of the same year gives true, which
        // refreshes the stored leave time and starts on hobby_square.
        boolean exceed = todayYear > lastYear || todayDay > lastDay;

        if (exceed) {
            UploadLog.logDebug(TAG, "离开app时间过长，启动回到新闻页卡，上次：%s，%d-%d", lastChannelId, lastYear, lastDay);
            AppPreferences.updateLastLeaveAppTime();
        }
        if (!exceed && TabConfigUtil.isRestoreLastTabEnabled()) {
            // The CHANNEL_* values map to news_recommend_main, but the next check turns every
            // value except hobby_square and hobby_shop into hobby_square, so hobby_shop is the
            // only other tab this path can restore.
            if (CHANNEL_NEWS.equals(lastChannelId) || CHANNEL_SUBSCRIBE.equals(lastChannelId)
                    || CHANNEL_PHOTO.equals(lastChannelId) || CHANNEL_VIDEO.equals(lastChannelId)) {
                lastChannelId = "news_recommend_main";
            }

            if (!"hobby_square".equals(lastChannelId) && !"hobby_shop".equals(lastChannelId)) {
                lastChannelId = "hobby_square";
            }

            final FragmentTabItem lastTab = findLoadedTab(lastChannelId);
            if (lastTab != null && lastTab.isInteractive()) {
                //首次启动时不恢复到个人中心
                if (!"hobby_user_center".equals(lastTab.getType()) || !firstLaunch) {
                    return lastTab;
                }
            }
            return findLoadedTab("hobby_square");
        }
        return findLoadedTab("hobby_square");
    }

    public void restoreInstanceState(Bundle outState) {
        restoreState(outState);
    }

    public void saveInstanceState(Bundle outState) {
        // The keys written here must match the ones read back in restoreState.
        if (tabManager != null) {
            tabManager.saveState(outState);
        }
        outState.putLong("channelViewTime", channelViewTime);
        outState.putString("oldChannelStr", lastChannel);
        outState.putString("currentChannelStr", currentChannel);
    }

    private FragmentTabItem getTabFromIntent(Intent intent) {
        // A URI target wins. Otherwise, launches from mobileQQPush, weixin or push go to
        // hobby_square, and all others use getDefaultTab. The start page name is recorded, empty
        // when no tab was found, and any exception yields null.
        try {
            FragmentTabItem tab = parseTabFromUri(intent);
            if (tab == null) {
                String entrySource = LaunchState.getEntrySource();
                if (!"mobileQQPush".equals(entrySource) && !"weixin".equals(entrySource) && !"push".equals(entrySource)) {
                    tab = getDefaultTab();
                } else {
                    tab = findLoadedTab("hobby_square");
                }
            }
            StartPageRecorder.setStartPage(tab == null ? "" : tab.getPageName());
            return tab;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public FragmentTabItem getCurrentTab() {
        if (tabManager != null) {
            return tabManager.getCurrentFragment();
        }
        return null;
    }

    private FragmentTabItem parseTabFromUri(final Intent intent) {
        // Host article_9500 picks the tab named by the tab parameter, sets its page to the channel
        // parameter, stores channel_extraact under that channel id, and hands the URI to a main
        // tab. Host article_9560 picks news_recommend_main for selected_tab news_subscribe or
        // news_recommend_main, and hobby_square for anything else. Hosts match case-insensitively,
        // and errors are printed and give null.
        if (intent != null) {
            try {
                Uri uri = intent.getData();
                if (uri != null) {
                    String host = uri.getHost();
                    if ("article_9500".equalsIgnoreCase(host)) {
                        String tab = uri.getQueryParameter("tab");
                        String channelId = uri.getQueryParameter("channel");
                        String extraActJson = uri.getQueryParameter("channel_extraact");
                        if (!StringUtils.isEmpty(extraActJson)) {
                            LaunchState.putExtra(channelId, extraActJson);
                        }

                        final FragmentTabItem newTabItem = findLoadedTab(tab);
                        if (newTabItem != null) {
                            newTabItem.setPageId(channelId);
                            if (newTabItem instanceof MainFragmentTabItem) {
                                ((MainFragmentTabItem) newTabItem).setUri(uri);
                            }
                            return newTabItem;
                        }
                    } else if ("article_9560".equalsIgnoreCase(host)) {
                        String selectedTab = uri.getQueryParameter("selected_tab");
                        if ("news_subscribe".equalsIgnoreCase(selectedTab) || "news_recommend_main".equals(selectedTab)) {
                            return findLoadedTab("news_recommend_main");
                        } else {
                            return findLoadedTab("hobby_square");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setFullScreen(boolean hastitle) {
        // true sets FLAG_FULLSCREEN on the window and false clears it with a bit mask; all other
        // window flags keep their values.
        if (hastitle) {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
        } else {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attrs);
        }
    }

    private void changeToTarget(FragmentTabItem target) {
        // Stores the page name as a channel extra, when there is one, before switching to that
        // page; the performance stats bracket the whole switch.
        PerformanceStats.recordChangeTabStart();
        if (!StringUtils.isEmpty(target.getPageName())) {
            putChannelExtra(target.getPageName());
        }
        tabManager.switchFragment(target, target.getPageName());
        PerformanceStats.recordChangeTabEnd();
    }

    public static void logTab(String msg, Object... params) {
        TabConfigUtil.logTab(msg, params);
    }

    public void startActivityForResultWithDelay(final Intent intent, final int requestCode) {
        // Same delayed path as startActivity, for launches that expect a result with requestCode.
        if (flowerStart) {
            Intent i = new Intent();
            i.setAction("activity_start_action");
            BroadcastUtil.sendPermissionBroadcast(activity, i);

            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    activity.startActivityForResult(intent, requestCode);
                }
            }, 10);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 切换tab并定位到子页面
     */
    public void switchTab(String tabType, @Nullable String targetPageId) {
        // The page id is stored as a channel extra before the switch, and the switch itself is
        // skipped while no tab manager exists.
        if (!StringUtils.isEmpty(targetPageId)) {
            putChannelExtra(targetPageId);
        }
        if (tabManager != null) {
            tabManager.switchTab(tabType, targetPageId);
        }
    }

    private boolean putChannelExtra(String targetChannelId) {
        return ChannelUtils.putChannelExtra(targetChannelId, TAG);
    }

    public void handleNewIntent(final Intent intent) {
        // Acts only when the new intent's URI resolves to a loaded tab. It hides a showing
        // dark-mode video detail page and resets the search view, then posts the switch to the UI
        // thread.
        final FragmentTabItem newTab = parseTabFromUri(intent);

        if (newTab != null) {
            KkDarkModeDetailParentView parentView = (KkDarkModeDetailParentView) rootHolder.getRoot().findViewById(R.id.kk_detail_dark_mode_view_parent);
            if (parentView != null && parentView.getVideoContainer().isFragmentShowing()) {
                parentView.getVideoContainer().hideDetailPage();
            }
            resetSearchView();

            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    switchTab(newTab.getType(), newTab.getPageName());
                }
            });
        }
    }

    public void onTrimMemory(int level) {
        // Levels 80, 15, 10 and 5 are the platform's TRIM_MEMORY_COMPLETE, RUNNING_CRITICAL,
        // RUNNING_LOW and RUNNING_MODERATE; any other level is ignored.
        if (level == 80 || level == 15 || level == 10 || level == 5) {
            UploadLog.logDebug("memory", "onTrimMemory level = " + level);
            if (tabManager != null) {
                tabManager.onLowMemory();
            }
        }
    }

    private void checkNewVersion(boolean isForceOnDay) {
        // Does nothing without version info. It registers this object for progress on the update
        // download id, then queries the current state, with signature checks that default to on
        // when no remote config exists.
        if (null == newVersion) {
            return;
        }
        DownloadManager.getInstance().putListener("13185416", this);
        RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getConfig();
        boolean checkSignature = remoteConfig != null ? remoteConfig.checkSignature : true;
        downloadState = DownloadManager.getInstance().queryStatus("13185416", MobileUtil.getPackageName2(),
                newVersion.getUrl(), newVersion.getVersion(), 514, newVersion.getMd5(), checkSignature, checkSignature, checkSignature);
        // If a stale APK is deleted, the state goes back to 769, the field's start value, so that
        // file is not offered for install.
        if (ApkFileUtils.deleteStaleApk("13185416", downloadState, newVersion.getVersion(), newVersion.getUrl(),
                MobileUtil.getPackageName2(), 514)) {
            downloadState = 769;
        }

        // A 772 state shows the install dialog only after a silent download, on a forced check,
        // with no dialog open, and otherwise does nothing. Any other state shows the update dialog
        // under the same forced and no-dialog conditions, or else tries a silent download.
        if (downloadState == 772) {
            //已下载完成，弹框询问是否安装
            if (AppPreferences.getSilentDownload() == 1 && isForceOnDay && !AppUpdateDialogHelper.isDialogShowing()) {
                activity.showDialog(DIALOG_NEW_VERSION_INSTALL);
            }
        } else if (isForceOnDay && !AppUpdateDialogHelper.isDialogShowing()) {
            activity.showDialog(DIALOG_NEW_VERSION);
        } else {
            trySilentDownload();
        }
    }

    public BasePageFragment getCurrentTabView() {
        if (tabManager != null) {
            return tabManager.getCurrentPage();
        }
        return null;
    }

    @SuppressLint("ResourceAsColor")
    public void refreshTheme() {
        // Re-applies the theme to every tab and to the title bar. The tab bar gets the channel bar
        // skin when it is shown and applied successfully, and the color_f3fdfdfd background
        // otherwise.
        if (tabManager != null) {
            tabManager.applyThemeAll();
        }
        if (null != mainView) {
            ThemeManager.setTitleBarColor(activity, activity.themeSettingsHelper, mainView);
        }

        if (null != tabBar) {
            if (ChannelBarSkinPicMgr.getInstance().isBarSkinShown()) {
                if (!ChannelBarSkinPicMgr.getInstance().setBarBackground(activity, tabBar, 4)) {
                    tabBar.setBackgroundResource(R.color.color_f3fdfdfd);
                }
            } else {
                tabBar.setBackgroundResource(R.color.color_f3fdfdfd);
            }
        }
    }

    private void updateUserInfo(UserInfoFromServerJsonFormat rsp) {
        // userInfo is set by requestUserInfo before the request that leads here. Fields are copied
        // and saved only while the main account is still available, and each "1" stat string
        // becomes true.
        if (userInfo.isMainAvailable() && rsp != null) {
            userInfo.setQQName(rsp.getName());
            userInfo.setQQWeiboNick(rsp.getNick());
            userInfo.setQQHeadurl(rsp.getHead());
            userInfo.setQQOpenMBlog("1".equals(rsp.getMBStat()));
            userInfo.setOpenQZone("1".equals(rsp.getQZoneStat()));
            userInfo.setQQOpenWeiXin("1".equals(rsp.getWeiXinStat()));
            userInfo.setQQMediaID(rsp.getMediaID());
            userInfo.setQQEnUin(rsp.getEnUin());
            userInfo.setQQHead(rsp.getQQHead());
            AccountManager.getInstance().saveUserInfo(userInfo);
        }
    }

    public void setTouchHandler(TouchDispatcher touchHandler) {
        this.touchHandler = touchHandler;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is offered to touchHandler; a true result means it consumed the touch
        // and the host should stop there.
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            TouchDispatcher dispatcher = touchHandler;
            if (dispatcher != null && dispatcher.onTouchDown(event)) {
                return true;
            }
        }
        return false;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // A video page that intercepts keys gets them first, and returning false leaves the event
        // unhandled here. Every back event is consumed.
        VideoPlayerViewContainer container = videoPlayerContainer;
        if (container != null && container.getVideoPageLogic().isInterceptKeyEvent()) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back on the first down event is tried in this order: backInterceptor, the exit-push
            // dialog, clearing search text, removing the my-card overlay, closing the dislike
            // arrow, then closing a dark-mode detail, collapsing search, a direct exit, the
            // current tab, and last the double-press exit.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                if (backInterceptor != null && backInterceptor.onBackPressed()) {
                    return true;
                }
                SettingInfo setting = SettingManager.getInstance().getModel();
                // The exit-push dialog appears only when its tip is enabled, push is off and the
                // OEM config allows it; confirming it exits.
                if (AppPreferences.isExitPushTipEnabled() && !setting.isIfPush() && OemConfig.getInstance().isShowExitPushDialog()) {
                    activity.showDialog(DIALOG_EXIT_PUSH);
                } else {
                    View view = activity.findViewById(R.id.channel_view_pager_wrapper);
                    HomeSearchViewSlideWrapper searchWrapper = null;
                    boolean collapseSearch = false;
                    if (view instanceof HomeSearchViewSlideWrapper) {
                        searchWrapper = (HomeSearchViewSlideWrapper) view;
                        if (!StringUtils.isBlankText(searchWrapper.getSearchText())) {
                            searchWrapper.clearSearchText();
                            return true;
                        }
                        // Scroll status 10 marks an expanded search that is collapsed later in the
                        // chain; any other status drops the wrapper.
                        if (searchWrapper.getScrollStatus() == 10) {
                            collapseSearch = true;
                        } else {
                            searchWrapper = null;
                        }
                    }
                    View darkModeView = activity.findViewById(R.id.kk_detail_dark_mode_view_parent);
                    boolean darkModeDetailShowing = darkModeView instanceof KkDarkModeDetailParentView
                            && ((KkDarkModeDetailParentView) darkModeView).getVideoContainer().isDetailShowing();
                    Activity hostActivity = activity;
                    if (hostActivity != null) {
                        ViewGroup content = (ViewGroup) hostActivity.findViewById(android.R.id.content);
                        if (content != null) {
                            // An open my-card overlay is removed and the press consumed; if the
                            // removal throws, handling goes on with the next step.
                            View myCard = content.findViewById(R.id.uc_my_card);
                            if (myCard != null) {
                                try {
                                    content.removeView(myCard);
                                    return true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // A visible dislike arrow is closed by posting EmptyHolder, and the press
                    // stops there.
                    if (ViewUtils.isVisible(activity.findViewById(R.id.dislike_arrow))) {
                        StickyEventBus.getInstance().post(new EmptyHolder());
                        return true;
                    }
                    if (darkModeDetailShowing) {
                        ((KkDarkModeDetailParentView) darkModeView).getVideoContainer().closeDetail(true);
                    } else if (collapseSearch) {
                        if (searchWrapper != null) {
                            searchWrapper.resetScroll();
                        }
                    } else if (OemConfig.getInstance().isExitDirectly()) {
                        onMainExit();
                    } else {
                        if (tabManager.getCurrentFragment() != null && tabManager.getCurrentFragment().dispatchKeyEvent(event)) {
                            return true;
                        }
                        //连续按两次返回键退出
                        if (exitToast == null) {
                            exitToast = Toast.makeText(activity,
                                    activity.getResources().getString(R.string.keycode_back_alert_message), Toast.LENGTH_SHORT);
                            exitToast.show();
                        } else if (doubleBackIntervalMs < System.currentTimeMillis() - lastBackPressTime) {
                            exitToast.show();
                        } else {
                            exitToast.cancel();
                            exitToast = null;
                            onMainExit();
                        }
                    }
                }
                // Recorded for every down press that reaches this point, including one that opened
                // the exit dialog or exited.
                lastBackPressTime = System.currentTimeMillis();
            } else if (event.getAction() == KeyEvent.ACTION_UP && tabManager.getCurrentFragment() != null) {
                // Back key-up events go to the current tab, but its result is ignored and the
                // event still counts as consumed.
                tabManager.getCurrentFragment().dispatchKeyEvent(event);
            }
            return true;
        }
        // Repeated menu presses are swallowed. A menu key-up goes to the current tab's
        // onMenuKeyClick, and a first menu key-down is left unhandled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getRepeatCount() > 0) {
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
            FragmentTabItem currentTab = tabManager.getCurrentFragment();
            if (currentTab != null) {
                currentTab.onMenuKeyClick();
            }
            return true;
        }
        return false;
    }

    public Dialog onCreateDialog(int id) {
        // Only DIALOG_EXIT_PUSH and DIALOG_APP can return a dialog. The version dialogs are shown
        // as fragments here and return null, as does any case skipped because another update
        // dialog is showing.
        Dialog dialog = null;
        switch (id) {
            case DIALOG_EXIT_PUSH: {
                LinearLayout layout = (LinearLayout) LayoutInflater.from(activity)
                        .inflate(R.layout.exit_push_tips, null);
                final CheckBox pushFlag = (CheckBox) layout.findViewById(R.id.is_push_flag);
                pushFlag.setChecked(OemConfig.getInstance().isExitPushChecked());
                dialog = DialogUtils.createDefaultDialogBuilder(activity).setTitle("").setView(layout)
                        .setTitle(activity.getString(R.string.exit_message))
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                // An unchecked box leaves pushSettingPending true, so push is
                                // turned on with the defaults before exit; a checked box skips
                                // that step.
                                pushSettingPending = !pushFlag.isChecked();
                                applyPushSettings();
                                onMainExit();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                di.dismiss();
                            }
                        }).create();
                break;
            }
            case DIALOG_NEW_VERSION:
                if (!AppUpdateDialogHelper.isDialogShowing()) {
                    showNewVersionDialog(newVersion);
                    break;
                }
                UploadLog.logDebug(TAG, "onCreateDialog DIALOG_NEW_VERSION there is already a dialog showing");
                break;
            case DIALOG_NEW_VERSION_INSTALL:
                if (!AppUpdateDialogHelper.isDialogShowing()) {
                    if (newVersion != null) {
                        BossReport.reportVersionChangeEvent("boss_app_upgrade_silient_show", newVersion);
                        // Cancelling the install dialog pushes the next reminder forward with
                        // saveShowBoxTime. Confirming restarts the download task with this object
                        // as its listener.
                        BaseDialogFragment installDialog = UpdateDialog.newInstance(true, newVersion.getMessage());
                        installDialog.setListener(new BaseDialogFragment.Listener() {
                            @Override
                            public void onCancel(BaseDialogFragment fragment) {
                                saveShowBoxTime();
                                BossReport.reportVersionChangeEvent("boss_app_upgrade_silient_ignore", newVersion);
                            }

                            @Override
                            public void onConfirm(BaseDialogFragment fragment) {
                                BossReport.reportVersionChangeEvent("boss_app_upgrade_silient_now", newVersion);
                                if (newVersion != null) {
                                    DownloadManager.getInstance().startDownloadTask("13185416", newVersion.getUrl(),
                                            newVersion.getMd5(), MobileUtil.getPackageName2(), "\u56af",
                                            newVersion.getVersion(), 514, MainHomeMgr.this);
                                }
                            }
                        });
                        AppUpdateDialogHelper.trackDialog(installDialog.show(activity));
                    }
                    break;
                }
                UploadLog.logDebug(TAG, "onCreateDialog DIALOG_NEW_VERSION_INSTALL there is already a dialog showing");
                break;
            case DIALOG_APP:
                if (!AppUpdateDialogHelper.isDialogShowing()) {
                    if (appDialogElement != null) {
                        AppUpdateDialog appDialog = AppUpdateDialog.newInstance(appDialogElement);
                        appDialog.setListener(new BaseDialogFragment.Listener() {
                            @Override
                            public void onCancel(BaseDialogFragment fragment) {
                                fragment.dismiss();
                                BossAppDialogHelper.reportClick(appDialogElement, false);
                            }

                            @Override
                            public void onConfirm(BaseDialogFragment fragment) {
                                fragment.dismiss();
                                ElraVelUtil.open(activity, appDialogElement.getJumpUrl());
                                BossAppDialogHelper.reportClick(appDialogElement, true);
                            }
                        });
                        // The show result goes into the helper's static flag, and only a
                        // successful show records the show time, marks the element shown and
                        // reports it.
                        AppUpdateDialogHelper.dialogShowing = appDialog.show(activity);
                        AppUpdateDialogHelper.trackDialog(AppUpdateDialogHelper.dialogShowing);
                        if (AppUpdateDialogHelper.dialogShowing) {
                            AppUpdateDialogHelper.saveShowTime(appDialogElement.getId(), System.currentTimeMillis());
                            AppUpdateDialogHelper.markShown(appDialogElement);
                            BossAppDialogHelper.reportShow(appDialogElement);
                        }
                        dialog = appDialog.getDialog();
                    }
                    break;
                }
                UploadLog.logDebug(TAG, "onCreateDialog DIALOG_APP_DIALOG there is already a dialog showing");
                break;
            default:
                break;
        }
        return dialog;
    }

    private void showNewVersionDialog(final NewsVersion version) {
        // Cancel delays the next reminder and falls back to trySilentDownload. Confirm opens
        // SettingActivity with check_update 1 through this object's startActivity, so the
        // flowerStart delay applies, and stores the version on Application.
        if (null != version) {
            UploadLog.logDebug(TAG, "show new version:" + version.getVersion() + " message:" + version.getMessage() + " url " + version.getUrl());

            BossReport.reportVersionChangeEvent("boss_app_upgrade_show", version);
            BaseDialogFragment updateDialog = UpdateDialog.newInstance(false, version.getMessage());
            updateDialog.setListener(new BaseDialogFragment.Listener() {
                @Override
                public void onCancel(BaseDialogFragment fragment) {
                    saveShowBoxTime();
                    trySilentDownload();
                    BossReport.reportVersionChangeEvent("boss_app_upgrade_later", version);
                }

                @Override
                public void onConfirm(BaseDialogFragment fragment) {
                    fragment.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(activity, SettingActivity.class);
                    final Bundle extras = new Bundle();
                    extras.putInt("check_update", 1);
                    intent.putExtras(extras);
                    MainHomeMgr.this.startActivity(intent);
                    BossReport.reportVersionChangeEvent("boss_app_upgrade_now", version);
                    UploadLog.logDebug(TAG, "start download new version:" + version.getVersion() + version.getMessage() + " url " + version.getUrl());
                    Application.getInstance().setVersion(version);
                }
            });
            AppUpdateDialogHelper.trackDialog(updateDialog.show(activity));
        }
    }

    @Override
    public void launchActivityForResult(final Intent intent, final int requestCode) {
        startActivityForResultWithDelay(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Results reach the tabs and the video container only when tabManager exists, and
        // getVideoPlayerContainer creates the container if needed. A RESULT_OK for request 101
        // whose login_back extra is 40 opens SupportActivity with CLEAR_TOP and reports the
        // setting click.
        if (tabManager != null) {
            tabManager.onActivityResult2(requestCode, resultCode, data);
            getVideoPlayerContainer().onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null && data.hasExtra("com.tencent.news.login_back") && data.getIntExtra("com.tencent.news.login_back", 0) == 40) {
            PropertiesSafeWrapper chlidprop = new PropertiesSafeWrapper();
            chlidprop.setProperty("key_setting_click", "setting_suggest");
            Intent intent = new Intent();
            intent.setClass(activity, SupportActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            CommonParams.reportEventForced(Application.getInstance(), "boss_setting_click", chlidprop);
        }
    }

    public void setBackInterceptor(VideoPlayController videoPlayController) {
        this.backInterceptor = videoPlayController;
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull final ActivityEvent event) {
        // Completes bound streams when lifecycleSubject emits the given event, for example DESTROY
        // from onDestroy.
        return RxLifecycle.bindUntilEvent(this.lifecycleSubject, event);
    }

    public void setVideoVisible(boolean auto) {
        // Forwards multi-window changes to the video container, and only when it already exists.
        if (null != videoPlayerContainer) {
            videoPlayerContainer.handleMultiWindowChange(auto);
        }
    }

    private void initBundle(Bundle extras) {
    }

    /**
     * Empty marker posted on StickyEventBus at the end of onMainExit. As an inner class, each
     * instance holds a reference to this MainHomeMgr.
     */
    public class MainExitEvent {
    }

    /**
     * Sets the static flowerStart from the intent_key_flower_start extra, which defaults to true
     * when the extra is missing.
     */
    public static class ActivityFlowerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("activity_flower_action".equals(intent.getAction())) {
                MainHomeMgr.flowerStart = intent.getBooleanExtra("intent_key_flower_start", true);
            }
        }
    }

    /**
     * 前后台切换的广播接收类
     */
    public class ForegroundBackgroundReceiver extends BroadcastReceiver {

        public ForegroundBackgroundReceiver() {
        }

        /**
         * On background, it reports channel time, stops the channel tick and cancels the refresh
         * task. On foreground, it restarts the refresh timer and the channel tick, and both
         * starters avoid running duplicates.
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction().equals("com.tencent.news.enter.background")) {
                reportChannelTime(true);
                if (channelRefreshTask != null) {
                    TaskScheduler.getInstance().cancel(channelRefreshTask);
                }
            } else if (intent.getAction().equals("com.tencent.news.enter.forground")) {
                startRefreshTimer();
                //频道流量统计
                startChannelTimer();
            }
        }
    }

    @Override
    public void finishActivity() {
        activity.finish();
    }

    public Dialog createDialog(int id) {
        return onCreateDialog(id);
    }

    public boolean handleKeyEvent(KeyEvent event) {
        return dispatchKeyEvent(event);
    }

    public boolean handleTouch(MotionEvent event) {
        return dispatchTouchEvent(event);
    }

    /**
     * The tab item shown now, as getCurrentTab.
     */
    public FragmentTabItem getCurrentTabItem() {
        return getCurrentTab();
    }
}
