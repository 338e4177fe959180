/*
 * Splash screen view that decides whether to skip straight to the main screen. The constructor
 * needs a SplashActivity as its context, inflates the splash layout and creates a Handler on the
 * constructing thread. startSplash skips at once in performance tests or when more than one
 * activity is open. With exactly one activity, a pool thread checks the OEM splash alert, a fresh
 * install and a pending update; it skips if any holds and otherwise posts dismissTask two seconds
 * later. Once dismiss has run, skipToMain does nothing.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.tencent.news.R;
import com.tencent.news.activity.SplashActivity;

import app.activity.hierarchy.ActivityHierarchyManager;
import app.common.utils.CommonUtils2;
import app.valtalio.ColdHotStartReporter;
import app.article.meta.OemConfig;
import app.prefs.UpdateVersionStore;
import app.splash.SplashManager;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;

/**
 * 新闻客户端启动时，出现的首页View。
 *
 */
public class SplashView extends RelativeLayout {

    public static final String TAG = "SplashView";

    public static final long SHORT_DELAY_MS = 1500;

    public static final long MEDIUM_DELAY_MS = 5000;

    public static final long LONG_DELAY_MS = 10000;

    public SplashActivity activity;

    public SplashManager splashCallback;

    public Handler handler;
    public boolean firstShow;

    public boolean dismissed;

    public SplashView(Context context, SplashManager cb) {
        super(context);
        firstShow = true;
        // The no-argument Handler binds to the looper of the thread running the constructor, so a
        // dismissTask posted from the pool thread runs back on that thread.
        handler  = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg == null || dismissed) {
                    return;
                }
            }
        };
        init(context, cb);
    }

    public void onResume() {
    }

    /**
     * Drops a pending skip while the splash is paused; SplashManager schedules the start again on
     * resume.
     */
    public void pause() {
        handler.removeCallbacks(dismissTask);
    }

    public void clearFirstShow(long forceShowTimeMs) {
        if (firstShow) {
            firstShow = false;
        }
    }

    public void dismiss() {
        dismissed = true;
        removeAllViews();
        // Passing null removes every pending callback and message, including a delayed
        // dismissTask.
        handler.removeCallbacksAndMessages(null);
    }

    private void init(Context context, SplashManager cb) {
        // The cast throws ClassCastException for any context that is not a SplashActivity.
        activity = (SplashActivity) context;
        splashCallback = cb;
        inflateLayout();
        setBackgroundResource(R.drawable.splash_bg);
    }

    private void inflateLayout() {
        LayoutInflater.from(activity).inflate(R.layout.splash, this, true);
    }

    private void startSplash() {
        if (CommonUtils2.isPerformanceTest()) {
            skipToMain();
            return;
        }
        // 只有一个Activity时在后台线程检查是否跳过闪屏
        if (ActivityHierarchyManager.getActivityCount() == 1) {
            TaskDispatcher.runOnIoPool(new NamedTask("SplashFromIconThread") {
                @Override
                public void run() {
                    if (OemConfig.getInstance().isSplashAlertAvailable()) {
                        // The skips called inside this task run on the pool thread; only the
                        // delayed path goes through the handler.
                        skipToMain();
                        return;
                    }

                    if (UpdateVersionStore.isFreshInstall()) {
                        // fresh install, skip splash
                        skipToMain();
                        return;
                    }

                    if (UpdateVersionStore.isUpdateNeeded()) {
                        // update needed, skip splash
                        skipToMain();
                        return;
                    }

                    handler.postDelayed(dismissTask, 2000L);
                }
            });

        } else {
            skipToMain();
        }
    }

    private void skipToMain() {
        if (dismissed) {
            return;
        }
        // Passes SHORT_DELAY_MS (1500) to the manager. The no-splash report is sent only when the
        // splash alert is unavailable.
        splashCallback.onTick(SHORT_DELAY_MS);
        // 不显示SplashAlert时上报无闪屏
        if (!OemConfig.getInstance().isSplashAlertAvailable()) {
            ColdHotStartReporter.getInstance().reportSplashAd(-1);
        }
    }

    public Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            skipToMain();
        }
    };
}
