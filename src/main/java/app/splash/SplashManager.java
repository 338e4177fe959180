/*
 * Decides how long a splash screen stays up and where the app goes after it. The host forwards
 * lifecycle calls and timer callbacks here, and these schedule, cancel or replace MSG_START_MAIN
 * on SplashHandler. The splash-ad communicator removes or reposts that message too. MSG_START_MAIN
 * ends in startMainActivityOnce, whose flag lets navigation run once: it opens the guide screen,
 * or opens login when needed and then finishes through splashCallback. When OemConfig asks for
 * splash tips, the fixed timers are skipped. onResume then shows an exit-tips dialog whose confirm
 * button starts the timer and whose cancel button queues MSG_QUIT.
 */
package app.splash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.tencent.news.R;
import com.tencent.news.dynamicload.Lib.DLPluginManager;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.shareprefrence.InstallHistory;
import com.tencent.news.system.Application;
import com.tencent.news.system.ExternalStorageReceiver;
import com.tencent.news.ui.GuideActivity;
import com.tencent.news.ui.LoginActivity;
import com.tencent.news.ui.redpacket.interest.SelectInterestActivity;
import com.tencent.news.ui.view.SplashView;
import com.tencent.news.ui.view.TipsDialog;
import com.tencent.odk.StatConfig;

import app.adrequest.SplashAdBridge;
import app.article.meta.OemConfig;
import app.article.meta.RemoteConfigHelper;
import app.guide.report.GuideBossReporter;
import g.p.e0.n2.j0.performance.PerformanceStats;
import app.log.upload.UploadLog;
import app.valtalio.CommonParams;
import app.prefs.AppPreferences;
import app.prefs.UpdateVersionStore;
import app.timeline.PerfTracer;
import app.user.session.UserInfoManager;
import app.core.lib.util.DeviceConfig;
import report.api.click.ClickReporter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public class SplashManager implements LifecycleListener, DelayCallback {
    public static final String TAG = "SplashMgr";
    public static final int MSG_START_MAIN = 513;
    public static final int MSG_QUIT = 514;
    public static final int MSG_SHOW_TIPS = 515;
    /**
     * 15000 ms, used for the forced start in onCreate only when the remote config is null.
     */
    public static final int DEFAULT_MAX_SPLASH_TIME = 1000 * 15;
    public static Bitmap splashBitmap;

    /**
     * Starts at a count of one, so the first releaseSplashLatch opens it and later calls leave it
     * at zero.
     */
    public static final CountDownLatch splashLatch = new CountDownLatch(1);

    public SplashListener splashCallback;
    /**
     * True only while the minimum-display delay from startSplashTimer is pending; onTimeout clears
     * it so a skip acts once.
     */
    public boolean skippable = false;
    public boolean launchFlag = false;
    /**
     * Cleared in onCreate and set by startMainActivityOnce, which makes post-splash navigation run
     * once.
     */
    public boolean isMainActivityStarted = false;
    public ViewHost splashHost;
    public SplashView splashView;
    public boolean splashFlagChecked = false;
    public Dialog tipsDialog;
    public Context context;
    /**
     * Cleared in onPause; onResume uses false to know the start message was dropped and must be
     * rescheduled.
     */
    public boolean isSplashShowing = false;
    /**
     * Remaining wait before the start message; onResume subtracts the time elapsed since
     * resumeTime from it.
     */
    public long delayMillis;
    public long resumeTime;

    /**
     * When an ad starts, the pending start is dropped so the ad is not cut off; when it ends, an
     * immediate start is posted.
     */
    public SplashAdBridge.Communicator splashListener = new SplashAdBridge.Communicator() {
        @Override
        public void onMessage(Object obj, String action, HashMap<String, Object> data) {
            UploadLog.logVerbose("splash-ad", "splash communicator:" + action);
            if ("onSplashStart".equals(action)) {
                handler.removeMessages(MSG_START_MAIN);
            } else if ("onSplashEnd".equals(action)) {
                postStartMessage();
            }
        }
    };
    /**
     * SplashHandler keeps only a weak reference to the manager, so a queued message does not keep
     * it alive, and onDestroy clears the queue.
     */
    public Handler handler = new SplashHandler(this);

    public static class SplashHandler extends Handler {
        public final WeakReference<SplashManager> ref;

        public SplashHandler(SplashManager mng) {
            super();
            this.ref = new WeakReference<>(mng);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            SplashManager splashManager = ref.get();
            if (splashManager == null) {
                return;
            }

            switch (msg.what) {
                case MSG_START_MAIN: {
                    // The bridge is told the main screen is starting and the communicator is
                    // released before navigation.
                    if (splashManager.splashListener != null) {
                        SplashAdBridge.onMainStart();
                        splashManager.splashListener.release();
                    }
                    splashManager.startMainActivityOnce();
                    break;
                }
            }

            // Quit and tips messages act only in tips mode; a tips message starts the timer
            // directly once the alert has been accepted, and otherwise shows the dialog.
            if (OemConfig.getInstance().shouldShowSplashTips()) {
                if (msg.what == MSG_QUIT) {
                    splashManager.quitApp();
                }

                if (msg.what == MSG_SHOW_TIPS) {
                    if (!OemConfig.getInstance().isAlertExists()) {
                        splashManager.showExitTips();
                    } else {
                        splashManager.startSplashTimer();
                    }
                }
            }
        }
    }

    public SplashManager(SplashListener splashCallback, ViewHost splashHost) {
        this.splashCallback = splashCallback;
        this.splashHost = splashHost;
        // Later code casts this context to Activity, so the host must supply an activity.
        this.context = splashHost.getContext();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onCreate(Bundle bundle) {
        // Clears the stored start-success flag, which onPause sets again once the splash has got
        // that far.
        resetSplashFlag();
        this.isMainActivityStarted = false;
        if (!OemConfig.getInstance().shouldShowSplashTips()) {
            // A fallback start after maxSplashTime, for example 15000 ms, so navigation still
            // happens if no other start message arrives.
            int maxSplashTime = DEFAULT_MAX_SPLASH_TIME;
            RemoteConfig config = RemoteConfigHelper.getInstance().getConfig();
            if (config != null) {
                maxSplashTime = config.getMaxSplashTime();
            }
            UploadLog.logInfoAlt(TAG, "start show splashview， maxSplashTime: " + maxSplashTime);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UploadLog.logInfoAlt(TAG, "force start main: isMainActivityStart= " + isMainActivityStarted);
                    // Only sends when navigation hasn't run; startMainActivityOnce would ignore a
                    // second start, but it would still record its marks again.
                    if (!isMainActivityStarted) {
                        SplashView view = splashView;
                        handler.sendEmptyMessage(MSG_START_MAIN);
                    }
                }
            }, maxSplashTime);
            startSplashTimer();
        }
    }

    /**
     * Opens the guide screen with a slide transition, reports the entry, then hands off to
     * navigateOther.
     */
    private void openGuideActivity() {
        Intent intent = new Intent();
        intent.setClass(context, GuideActivity.class);
        intent.putExtra("guideFrom", "SplashActivity");
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        GuideBossReporter.reportEntryGuide("icon");
        navigateOther();
    }

    private void postStartMessage() {
        // Removing first means a delayed start still queued cannot fire a second time after this
        // one.
        handler.removeMessages(MSG_START_MAIN);
        handler.sendEmptyMessage(MSG_START_MAIN);
    }

    /**
     * Replaces any pending start with one due after delay; onTick(0) starts at once. In tips mode
     * this happens only after the alert was accepted.
     */
    @Override
    public void onTick(long delay) {
        OemConfig oemConfig = OemConfig.getInstance();
        if (!oemConfig.shouldShowSplashTips()) {
            handler.removeMessages(MSG_START_MAIN);
            handler.sendEmptyMessageDelayed(MSG_START_MAIN, delay);
        } else if (oemConfig.isAlertExists()) {
            handler.removeMessages(MSG_START_MAIN);
            handler.sendEmptyMessageDelayed(MSG_START_MAIN, delay);
        }
    }

    /**
     * Handles a user skip, only while the minimum-display delay is pending: it starts at once,
     * logs the click event, tells the bridge and releases the communicator.
     */
    @Override
    public void onTimeout() {
        PerfTracer.getInstance().mark(PerfTracer.STAGE_SPLASH, "skipSplash");
        if (!skippable) {
            return;
        }
        skippable = false;
        handler.sendEmptyMessage(MSG_START_MAIN);
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_splash_click");
        if (splashListener != null) {
            SplashAdBridge.onSplashSkipped();
            splashListener.release();
        }
    }

    /**
     * If the update state is non-zero and the backend gives days > 0, it stores the next update
     * time in seconds. It then keeps the splash up for at least 3 seconds after that work. On an
     * exception it falls back to 2000 ms. It always records isSplashShowing and resumeTime for
     * onResume.
     */
    private void startSplashTimer() {
        initServices();
        delayMillis = 0;
        try {
            long start = System.currentTimeMillis();
            if (UpdateVersionStore.getUpdateState() != 0) {
                int days = OemConfig.getInstance().getBackendUpdateDays();
                if (days > 0) {
                    // Seconds from now plus days × 86400; for 3 days that is now + 259200, and the
                    // trailing 60L makes the last multiply long.
                    AppPreferences.setUpdateTime(System.currentTimeMillis() / 1000 + days * 24 * 60 * 60L);
                    if (OemConfig.getInstance().isHideCheckUpdateBeforeRemind()) {
                        AppPreferences.setShowCheckUpdate(false);
                    }
                }
            }
            long loadTime = System.currentTimeMillis() - start;
            // 开屏至少展示 3 秒
            if (loadTime < 3000) {
                skippable = true;
                // For example, loadTime 200 ms gives a 2800 ms delay, during which onTimeout may
                // skip.
                delayMillis = 3000 - loadTime;
                handler.sendEmptyMessageDelayed(MSG_START_MAIN, delayMillis);
            } else {
                /* 直接进入 */
                handler.sendEmptyMessage(MSG_START_MAIN);
            }

        } catch (Exception e) {
            e.printStackTrace();
            isMainActivityStarted = false;
            delayMillis = 2000;
            handler.sendEmptyMessageDelayed(MSG_START_MAIN, delayMillis);
        }
        isSplashShowing = true;
        resumeTime = System.currentTimeMillis();
    }

    private void navigateOther() {
        // Refreshes the receiver's static flag before the callback takes over.
        ExternalStorageReceiver.storageUnavailable = !DeviceConfig.hasLowFreeSpace();

        splashCallback.onNaviOther();
    }

    public static void releaseSplashLatch() {
        if (splashLatch != null) {
            splashLatch.countDown();
        }
    }

    /**
     * Dismisses the view, detaches it from the host root and nulls it, so a second call does
     * nothing.
     */
    private void removeSplashView() {
        if (splashView != null) {
            splashView.dismiss();
            splashHost.getRoot().removeView(splashView);
            splashView = null;
        }

    }

    private void registerSplashAd() {
        SplashAdBridge.register(context, SplashAdBridge.getSplashKey(), true, splashListener);
    }

    /**
     * Runs only after the alert has been shown: it enables statistics reporting, touches the
     * plugin manager and logs the icon launch.
     */
    private void initServices() {
        boolean alertShown = OemConfig.getInstance().alertShown;
        if (alertShown) {
            StatConfig.setEnableSmartReporting(true);
            StatConfig.setEnableStatService(true);
            DLPluginManager.getInstance(context);
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_app_start_from_icon");
        }
    }

    /**
     * The trace mark and the performance record happen on every call, but navigation happens only
     * the first time.
     */
    private void startMainActivityOnce() {
        PerfTracer.getInstance().mark(PerfTracer.STAGE_SPLASH, " startMainActivityNoRepeated");
        PerformanceStats.recordMainStart();
        if (!isMainActivityStarted) {
            isMainActivityStarted = true;
            navigateAfterSplash();
        }
    }

    private void navigateAfterSplash() {
        InstallHistory.recordInstall();
        RuntimePermissionChecker.loadPromptFlag();
        // When an update is needed, the guide screen takes over; otherwise login opens if the user
        // check fails, and the splash finishes either way.
        if (UpdateVersionStore.isUpdateNeeded()) {
            openGuideActivity();
        } else {
            if (!UserInfoManager.getInstance().isMainAvailable()) {
                openLoginActivity();
            }
            finishSplash();
        }
    }

    private void openLoginActivity() {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("com.tencent.news.login_from", 88);
        context.startActivity(intent);
    }

    /**
     * Drops every queued message and runnable, including the forced start, before removing the
     * view, clearing the window background and releasing the communicator.
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        removeSplashView();
        ((Activity) context).getWindow().setBackgroundDrawable(null);
        if (splashListener != null) {
            splashListener.release();
        }
    }

    @Override
    public void onPause() {
        // Pending starts are cancelled so navigation does not happen in the background; onResume
        // reschedules when isSplashShowing is false.
        isSplashShowing = false;
        handler.removeMessages(MSG_START_MAIN);
        AppPreferences.setAppStartSuccess(true);
        if (splashView != null) {
            splashView.pause();
        }

        if (OemConfig.getInstance().shouldShowSplashTips()) {
            if (tipsDialog != null) {
                tipsDialog.dismiss();
            }

        }
    }

    @Override
    public void onResume() {

        // In tips mode the dialog is shown after 1 s and the method returns early, so the trace
        // mark at the end is skipped.
        if (OemConfig.getInstance().shouldShowSplashTips()) {
            handler.sendEmptyMessageDelayed(MSG_SHOW_TIPS, 1000);
            return;
        } else {
            if (!isSplashShowing) {
                isSplashShowing = true;
                long dd = System.currentTimeMillis() - resumeTime;
                // The remaining delay is clamped to 500..10000 ms, measured from the last
                // startSplashTimer: a 2800 ms delay with 2000 ms elapsed gives 800, and 5000 ms
                // elapsed gives -2200, which becomes 500.
                delayMillis = Math.min(1000 * 10, Math.max(500, delayMillis - dd));
                handler.sendEmptyMessageDelayed(MSG_START_MAIN, delayMillis);
            }
            if (splashView != null) {
                splashView.clearFirstShow(delayMillis);
            }
        }
        PerfTracer.getInstance().mark(PerfTracer.STAGE_SPLASH, "SplashMgronResume end");
    }

    public void resetSplashFlag() {
        if (AppPreferences.isAppStartSuccess()) {
            AppPreferences.setAppStartSuccess(false);
        }
    }

    /**
     * Opens the interest-selection screen with a slide transition, then hands off to
     * navigateOther.
     */
    public void openSelectInterestActivity() {
        Intent intent = new Intent();
        intent.setClass(context, SelectInterestActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        navigateOther();
    }

    public void finishSplash() {
        // Stores the running app version code before telling the callback the splash is done.
        UpdateVersionStore.saveVersionCode(DeviceConfig.getAppVersionCode());
        splashCallback.onSplashFinshed();
    }

    public void showExitTips() {
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.exit_splash_tips, null);
        CheckBox checkBox = (CheckBox) layout.findViewById(R.id.is_splash_flag);
        checkBox.setChecked(false);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Keeps the latest checkbox state in splashFlagChecked.
                splashFlagChecked = isChecked;
                ClickReporter.getInstance().reportCheckedChanged(compoundButton, isChecked);
            }
        });

        // Built once and reused, and shown only when it is not already visible, so repeated tips
        // messages don't stack dialogs.
        if (null == tipsDialog) {
            tipsDialog = new TipsDialog.Builder(context)
                    .setTitle(R.string.splash_alert_title)
                    .setIcon(android.R.drawable.ic_dialog_info).setMessage(OemConfig.getInstance().getSplashAlertMessage())
                    .setCancelable(false)
                    .setRightButton(R.string.splash_alert_btn_summit, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Marks the alert as accepted so later tips messages start the timer,
                            // then starts it, and onTick(0) replaces the delayed start with an
                            // immediate one.
                            OemConfig.getInstance().setAlertExists(true);
                            splashCallback.skipNetworkPrompt();
                            startSplashTimer();
                            onTick(0);
                            ClickReporter.getInstance().reportClick(view);
                        }
                    })
                    .setLeftButton(R.string.splash_alert_btn_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (tipsDialog != null) {
                                tipsDialog.dismiss();
                            }
                            // Quits after 500 ms through MSG_QUIT, which the handler acts on only
                            // in tips mode.
                            handler.sendEmptyMessageDelayed(MSG_QUIT, 500);
                            ClickReporter.getInstance().reportClick(view);
                        }
                    }).create();
        }
        if (!tipsDialog.isShowing()) {
            tipsDialog.show();
        }
    }

    public void quitApp() {
        splashCallback.quitActivity();
    }
}
