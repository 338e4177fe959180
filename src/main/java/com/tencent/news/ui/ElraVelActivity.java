/*
 * Handles an incoming jump intent in stages. onCreate and onNewIntent show the OEM splash: confirm
 * finishes the activity, while skip and cancel go on to openGuideOrJump. openGuideOrJump either
 * starts GuideActivity for a result or hands the current intent to a new ElraVelManager, and a
 * guide result carrying isAllowed=true resumes that same hand-off. The manager drives the public
 * show, hide and progress methods, which work on a plugin state view inflated lazily from a
 * ViewStub. Destroy and quit are passed on to whichever manager was created last.
 */
package com.tencent.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;

import com.tencent.connect.common.AssistActivity;
import com.tencent.news.R;
import com.tencent.news.system.Application;
import com.tencent.news.system.ExternalStorageReceiver;
import com.tencent.news.ui.view.PluginStateView;

import app.activity.hierarchy.ActivityHierarchyManager;
import app.channel2.CacheCleanHelper;
import app.splash.SplashCallback;
import app.splash.SplashExitHelper;
import app.prefs.AppPreferences;
import app.prefs.UpdateVersionStore;
import app.elravel.ElraVelManager;
import app.guide.report.GuideBossReporter;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import g.p.e0.o2.immersive.ImmersiveHelper;
import report.api.click.ClickReporter;

/**
 * Entry page for jumps: it shows the OEM splash, then the guide if an update is needed, otherwise
 * it passes the intent to ElraVelManager.
 */
public class ElraVelActivity extends BaseActivity implements ElraVelManager.BackgroundCallback {

    /**
     * 进行打开引导页
     */
    public static final int START_GUIDE_REQUEST_CODE = 0x0001;
    /**
     * Result code the guide has to return for onActivityResult to consider resuming the jump; any
     * other code is ignored there.
     */
    public static final int START_GUIDE_RESULT_CODE = 0x0002;
    /**
     * Looked up in onCreate and inflated at most once, by ensurePluginStateView, which then stores
     * the result in pluginStateView.
     */
    public ViewStub pluginStubView;
    public PluginStateView pluginStateView;
    public ProgressBar progressBar;
    /**
     * Replaced by each startJumpPresenter call; only the latest instance is reached by onDestroy
     * and quitActivity.
     */
    public ElraVelManager presenter;

    /**
     * Entry point for the splash callbacks, which use it to move from the splash to the
     * guide-or-jump decision.
     */
    public static void continueJump(ElraVelActivity activity) {
        activity.openGuideOrJump();
    }

    /**
     * When an update is needed, asks ThemeManager to finish guide activities, refreshes the
     * storage flag, starts GuideActivity for a result with a left-push animation and reports the
     * guide entry; otherwise the intent is dispatched right away.
     */
    private void openGuideOrJump() {
        // 检查是否需要展示引导页
        if (UpdateVersionStore.isUpdateNeeded()) {
            ThemeManager.getInstance().finishGuideActivities();
            // 检查sd卡
            ExternalStorageReceiver.storageUnavailable = !DeviceConfig.hasLowFreeSpace();
            //进入引导页
            Intent intent = new Intent();
            intent.setClass(this, GuideActivity.class);
            intent.putExtra("guideFrom", "ElraVelActivity");
            // The request code lets onActivityResult pick out this result, and the jump only goes
            // on from there.
            startActivityForResult(intent, START_GUIDE_REQUEST_CODE);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            GuideBossReporter.reportEntryGuide("scheme");
        } else {
            startJumpPresenter();
        }
    }

    /**
     * Confirm ends this activity with no jump, skip continues directly, and cancel calls
     * initMainDelayForOem before continuing.
     */
    private void showOemDialog() {
        ViewGroup root = (ViewGroup) findViewById(R.id.root);
        new SplashExitHelper(this).showSplash(new SplashCallback() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onSkip() {
                continueJump(ElraVelActivity.this);
            }

            @Override
            public void onCancel() {
                Application.getInstance().initMainDelayForOem();
                continueJump(ElraVelActivity.this);
            }
        }, root);
    }

    /**
     * Inflation is guarded by the null check on pluginStateView because a ViewStub can be inflated
     * only once; a missing stub leaves the view null, so every caller checks again.
     */
    private void ensurePluginStateView() {
        if (pluginStateView == null && pluginStubView != null) {
            pluginStateView = (PluginStateView) pluginStubView.inflate();
            pluginStateView.setChannelName("news_news_reading");
            pluginStateView.setActionListener(new PluginStateView.PluginActionListener() {
                // Action and download events are ignored; only clean-cache does anything, opening
                // deep clean for the same channel name set above.
                @Override public void onAction(int type) {}
                @Override public void onDownload() {}
                @Override public void onCleanCache() {
                    CacheCleanHelper.openDeepClean(ElraVelActivity.this, "news_news_reading");
                }
            });
        }
    }

    /**
     * getIntent() returns whatever onNewIntent last set, so a repeated jump dispatches the newest
     * intent.
     */
    private void startJumpPresenter() {
        presenter = new ElraVelManager(this);
        presenter.dispatchIntent(getIntent());
    }

    @Override
    public void OnSetBackGround(Bitmap bitmap) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The click reporter is called before dispatch with a false result and a start flag, then
        // again with the real result.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean ret = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }

    @Override
    public void finish() {
        super.finish();
        // The null check is needed because finish can run from onCreate before the progress bar
        // has been looked up.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public String getOperationPageType() {
        return "ElraVel";
    }

    public void hidePluginStateView() {
        // Inflates the stub even just to hide it, so afterwards the view exists and is GONE.
        ensurePluginStateView();
        if (pluginStateView != null) {
            pluginStateView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case START_GUIDE_REQUEST_CODE:
                // Canceled or other result codes do nothing here, so no jump is started.
                if (resultCode == START_GUIDE_RESULT_CODE) {
                    resumeIfAllowed(data);
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        ClickReporter.getInstance().reportConfigChanged(this, config);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate: if app init failed, the activity finishes and the process
        // exits, so nothing below runs.
        if (!Application.getInstance().isAppInitSuccess()) {
            finish();
            System.exit(0);
            return;
        }
        super.onCreate(savedInstanceState);
        disableSlidingLayout(true);
        // If the activity that ActivityHierarchyManager reports at position 2 from the top is an
        // AssistActivity, it is finished.
        Activity activity = ActivityHierarchyManager.getActivityFromTop(2);
        if (activity instanceof AssistActivity) {
            activity.finish();
        }
        overridePendingTransition(0, 0);
        setContentView(R.layout.news_jump_layout);
        ImmersiveHelper.addImmersivePadding((ViewGroup) findViewById(R.id.root), this, 2);
        progressBar = (ProgressBar) findViewById(R.id.pb_refresh);
        pluginStubView = (ViewStub) findViewById(R.id.viewStubPluginDownloadView);
        // Marks entry through an external jump; NewsInternalJumpActivity overwrites this with
        // false after this method returns.
        AppPreferences.setBooleanPreference("sp_from_jump_other_app", true);
        showOemDialog();
        onCreateEnd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.dismissDialogs();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent has to come before the splash so that the jump started after it reads this new
        // intent.
        setIntent(intent);
        showOemDialog();
    }

    @Override
    public void quitActivity() {
        if (presenter != null) {
            // With no presenter yet, for example while the splash or guide is still showing, this
            // does nothing.
            presenter.fallbackToMain();
        }
    }

    @Override
    public void setCreatePendingTransition() {
        overridePendingTransition(R.anim.none_very_fast, R.anim.none_very_fast);
    }

    @Override
    public void setFinishPendingTransition() {
        overridePendingTransition(R.anim.none_very_fast, R.anim.none_very_fast);
    }

    public void showDownloadingView() {
        ensurePluginStateView();
        if (pluginStateView != null) {
            pluginStateView.setVisibility(View.VISIBLE);
            pluginStateView.showDownloading();
        }
    }

    public void showNoEnoughSpaceView() {
        ensurePluginStateView();
        if (pluginStateView != null) {
            pluginStateView.setVisibility(View.VISIBLE);
            pluginStateView.showCleanCache();
        }
    }

    public void updateProgress(long totalSize, long receiveSize) {
        ensurePluginStateView();
        if (pluginStateView != null) {
            // Example: 250 of 1000 gives 0.25 * 100 = 25. With totalSize 0 the float division
            // yields NaN when receiveSize is 0, which casts to 0, or Infinity otherwise, which
            // casts to Integer.MAX_VALUE and is clamped to 100 below.
            int percent = (int) (1.0f * receiveSize / totalSize * 100);
            if (percent > 100) {
                percent = 100;
            }
            if (percent < 0) {
                percent = 0;
            }
            pluginStateView.setProgress(percent);
        }
    }

    private void resumeIfAllowed(Intent data) {
        // No result data means there is no isAllowed flag, which is handled like false.
        if (data == null) {
            return;
        }
        boolean isAllowed = data.getBooleanExtra("isAllowed", false);
        if (isAllowed) {
            startJumpPresenter();
        }
    }
}
