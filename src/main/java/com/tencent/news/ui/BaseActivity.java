/*
 * Base screen that the app's activities extend. It wires each Android lifecycle callback into
 * shared services: an RxJava lifecycle stream, theme and immersive status-bar handling, font
 * scaling, screen-capture sharing, page-flow and user-operation reporting, and HTTP request
 * tracking. onCreate sets up the helpers and receivers, and onDestroy releases them in a fixed
 * order. The first onResume after onCreate runs onAfterCreate. Subclasses override the empty hooks
 * and default getters to supply page data and behaviour.
 */
package com.tencent.news.ui;

import com.app.news.activity.ActivityStack;
import com.app.news.device.BroadcastHelper;
import com.app.news.device.ImmersiveBlackList;
import com.app.news.font.FontInflaterFactory;
import com.app.news.font.FontScaleManager;
import com.app.news.page.PageTypeHelper;
import com.app.news.startup.init.StartupTask;
import com.app.news.util.TextCaches;
import com.tencent.news.channel.model.ChannelInfo;
import app.report2.EventReporter;
import app.startup.TaskManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import com.tencent.news.boss.UserOperationRecorder;
import com.tencent.news.dynamicload.bridge.image.ILifeCycleCallback;
import com.tencent.news.dynamicload.bridge.image.ILifeCycleCallbackEntry;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.report.bugly.BuglyCustomException;
import com.tencent.news.system.Application;
import com.tencent.news.ui.slidingout.SlidingBaseActivity;
import com.tencent.news.webview.webchromeclient.filechooser.FileChooserResponse;
import com.tencent.odk.OdkCommitEventCallback;
import com.tencent.renews.network.base.command.HttpCode;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.net.request.CancelableRequest;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.net.request.CachedResponse;
import app.recognize.region.DebugLog;
import com.app.news.flow.tracker.PageFlowTracker;
import album.detail.pager.VideoContainerProvider;
import app.image.manager.ImageLoadListener;
import app.image.manager.ImageManager;
import app.common.LogUtil;
import com.app.news.report.crash.CrashReporter;
import app.dislike.ShareDialog;
import app.share.screencapture.ScreenCaptureHelper;
import app.share.screencapture.ScreenCaptureHost;
import app.task.NamedRunnable;
import app.display.DisplayUtil;
import app.device2.SystemUtil;
import com.app.news.util.ThemeSettingsHelper;
import g.p.e0.o2.immersive.ImmersiveHelper;
import app.permission.PermissionHelper;
import g.p.e0.videopage.VideoPageHost;
import app.player.detail.anim.VideoPageLogic;
import app.report.api.PageController;
import report.api.click.ClickReporter;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Most interface methods get a no-op or default body here, so a subclass only overrides the
 * callbacks it needs.
 */
public abstract class BaseActivity extends SlidingBaseActivity implements ScreenCaptureHost, HttpCallback, ThemeSettingsHelper.ThemeCallback, ImmersiveHelper.ImmersiveCallback, ImageLoadListener, ILifeCycleCallbackEntry, UserOperationRecorder.OperationInfo, ShareDialog.DismissListener, LifecycleProvider<ActivityEvent>, CachedResponse, VideoContainerProvider, VideoPageHost<VideoPageLogic>, PageController {
    public static final String TAG = "BaseActivity";
    public static boolean isFromBackground = false;
    /**
     * Registered through regFlowerReceiver in onCreate and unregistered in onDestroy when
     * non-null.
     */
    public MainHomeMgr.ActivityFlowerReceiver flowerReceiver;
    /**
     * Created lazily by bindTask and stays null until the first request is bound. A copy-on-write
     * list lets cancelHttpTask iterate a snapshot while bindTask or finishTask change the list.
     */
    public CopyOnWriteArrayList<CancelableRequest> mCancelList;
    /**
     * Set to true at the start of onDestroy and never reset. hasDestroyed reports it.
     */
    public boolean mIsDestroy;
    public ShareDialog mShareDialog;
    public ScreenCaptureHelper screenCaptureHelper;
    public VideoPageLogic videoPageLogic;
    /**
     * Receives CREATE, START, RESUME, PAUSE, STOP and DESTROY as the activity moves through its
     * lifecycle. Being a BehaviorSubject, it replays the latest event to each new subscriber of
     * lifecycle() or the bind methods.
     */
    public final BehaviorSubject<ActivityEvent> mLifecycleSubject = BehaviorSubject.create();
    public ThemeSettingsHelper themeSettingsHelper = null;
    public boolean isImmersiveEnabled = false;
    /**
     * Drained by processLifeCycleDestroy during onDestroy. registerLifeCycleCallback keeps nulls
     * and duplicates out.
     */
    public List<ILifeCycleCallback> mLifeCycleCallback = new ArrayList<>();
    public boolean mIsStatusBarLightMode = false;
    /**
     * Guards against repeat scheduling, so only the first global layout after setContentView
     * queues the UI-ready callbacks.
     */
    public boolean onGlobalLayoutCalled = false;
    public boolean uiReadyInvoked = false;
    /**
     * Holds -1 until applyTheme first runs, then the value from
     * ThemeSettingsHelper.getCurrentTheme(). The theme loaders compare it with 0 and 1 against
     * night mode.
     */
    public int mTheme = -1;
    /**
     * Initialised after mTheme, so it also starts at -1. updateCurrentTheme copies mTheme into it
     * before mTheme is refreshed.
     */
    public int mLastTheme = this.mTheme;
    /**
     * Set at the end of onCreate and cleared by the next onResume, so onAfterCreate runs once per
     * creation, after the first resume.
     */
    public boolean mPendingAfterCreate = false;
    public int defaultBarColor = 0;
    public FileChooserResponse mFileChooserResponse = null;
    /**
     * While true, supportScreenCapture returns false. OnDlgdismiss clears it, and so does
     * onConfigurationChanged, which also dismisses the share dialog.
     */
    public boolean isScreenCaptureDialogShow = false;

    /**
     * Tracks an in-flight request so cancelHttpTask can cancel it when the activity is destroyed.
     */
    @Override
    public void bindTask(CancelableRequest task) {
        if (this.mCancelList == null) {
            this.mCancelList = new CopyOnWriteArrayList<>();
        }
        this.mCancelList.add(task);
    }

    /**
     * Drops a finished request from tracking. Without a list, or with an empty one, it does
     * nothing.
     */
    @Override
    public void finishTask(CancelableRequest task) {
        CopyOnWriteArrayList<CancelableRequest> cancelList = this.mCancelList;
        if (cancelList == null || cancelList.isEmpty()) {
            return;
        }
        this.mCancelList.remove(task);
    }

    // Marks the UI as ready once the first layout pass has settled.
    private void scheduleInvokeUIReady() {
        View view;
        // getWindow() or getDecorView() may throw before the window exists. In that case no
        // listener is added.
        try {
            view = getWindow().getDecorView();
        } catch (Exception e) {
            view = null;
        }
        if (view != null) {
            final View decorView = view;
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener only exists from API 16. Below that the
                    // listener stays attached, and onGlobalLayoutCalled stops it from scheduling
                    // again.
                    if (Build.VERSION.SDK_INT >= 16) {
                        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    if (!BaseActivity.this.onGlobalLayoutCalled) {
                        Looper mainLooper = Looper.getMainLooper();
                        // Returning false removes the idle handler after its first run, so it
                        // fires once when the queue next goes idle.
                        mainLooper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                            @Override
                            public boolean queueIdle() {
                                BaseActivity.this.invokeUIready();
                                return false;
                            }
                        });
                        // A fallback after 200 ms in case the queue does not go idle soon.
                        // invokeUIready ignores whichever of the two calls arrives second.
                        decorView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BaseActivity.this.invokeUIready();
                            }
                        }, 200L);
                    }
                    BaseActivity.this.onGlobalLayoutCalled = true;
                }
            });
        }
    }

    /**
     * Wraps an IllegalStateException from onKeyUp so the crash reporter can tell it apart from
     * other exceptions.
     */
    public static class OnKeyUpException extends BuglyCustomException {
        public OnKeyUpException(Exception cause) {
            super(cause);
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode httpCode, String str) {
    }

    /**
     * Wraps an IllegalStateException from onBackPressed for the crash reporter.
     */
    public static class OnBackPressedException extends BuglyCustomException {
        public OnBackPressedException(Exception cause) {
            super(cause);
        }
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object obj) {
    }

    /**
     * Default page name is empty; subclasses override it.
     */
    public String getPageName() {
        return "";
    }

    /**
     * Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE. In multi-window mode, or with a
     * null configuration, this returns false whatever the orientation.
     */
    public boolean isLandScape(Configuration configuration) {
        return !SystemUtil.isInMultiWindowMode(this) && configuration != null && configuration.orientation == 2;
    }

    /**
     * Posted to the UI thread, so mTheme is read when the runnable runs. A refresh happens when
     * mTheme is negative, when it is 0 in day mode, or when it is positive in night mode. For
     * example, mTheme 1 with night mode on refreshes.
     */
    @Deprecated
    public void loadThemeWhenFirstOnStartOrWhenThemeChange() {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                boolean nightMode = ThemeSettingsHelper.getInstance().isNightTheme();
                if (BaseActivity.this.mTheme < 0 || (BaseActivity.this.mTheme == 0 && !nightMode)) {
                    BaseActivity baseActivity = BaseActivity.this;
                    baseActivity.themeSettingsHelper.refreshActivityTheme(baseActivity);
                } else if (BaseActivity.this.mTheme > 0 && nightMode) {
                    BaseActivity baseActivity2 = BaseActivity.this;
                    baseActivity2.themeSettingsHelper.refreshActivityTheme(baseActivity2);
                }
            }
        });
    }

    /**
     * Refreshes the theme only in three cases: mTheme -1 in day mode, 0 in day mode, or 1 in night
     * mode. Unlike the deprecated variant, an unapplied theme (-1) in night mode does not refresh
     * here.
     */
    public void loadThemeWhenNecessary() {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                boolean nightMode = ThemeSettingsHelper.getInstance().isNightTheme();
                if ((BaseActivity.this.mTheme == -1 && !nightMode) || ((BaseActivity.this.mTheme == 0 && !nightMode) || (BaseActivity.this.mTheme == 1 && nightMode))) {
                    BaseActivity baseActivity = BaseActivity.this;
                    baseActivity.themeSettingsHelper.refreshActivityTheme(baseActivity);
                }
            }
        });
    }

    /**
     * Shifts the theme history: the old mTheme becomes mLastTheme before the current theme is
     * read.
     */
    private void updateCurrentTheme() {
        this.mLastTheme = this.mTheme;
        this.mTheme = ThemeSettingsHelper.getCurrentTheme();
    }

    /**
     * RxLifecycleAndroid ends the bound stream at the event opposite the latest one, for example
     * DESTROY if subscribed after CREATE, or PAUSE after RESUME.
     */
    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindActivity(this.mLifecycleSubject);
    }

    public ShareDialog createShareDialog() {
        return new ShareDialog(this);
    }

    /**
     * The destroyPage operation is recorded only once app init has succeeded. Any Throwable from
     * super.finish() is logged and swallowed, so callers never see it.
     */
    @Override
    public void finish() {
        if (Application.getInstance().isAppInitSuccess()) {
            UserOperationRecorder.recordOperation(this, UserOperationRecorder.ActionType.destroyPage);
        }
        try {
            super.finish();
        } catch (Throwable e) {
            LogUtil.print("baseActivity", e.getMessage());
        }
    }

    @Override
    public ScreenCaptureHelper getScreenCaptureHelper() {
        return this.screenCaptureHelper;
    }

    /**
     * Falls back to a new dialog on each call without storing it, so the fallback instance is not
     * the one onDestroy unregisters.
     */
    public ShareDialog getShareDialog() {
        ShareDialog shareDialog = this.mShareDialog;
        return shareDialog == null ? createShareDialog() : shareDialog;
    }

    @Override
    public int getStatusBarColor() {
        return this.defaultBarColor;
    }

    public boolean hasDestroyed() {
        return this.mIsDestroy;
    }

    /**
     * Stays true through the first applyTheme. That call moves the initial -1 of mTheme into
     * mLastTheme. Only a second applyTheme makes mLastTheme a real theme value, so this returns
     * false from then on.
     */
    public boolean isFirstTimeApplyTheme() {
        return this.mLastTheme == -1;
    }

    @Override
    public boolean isImmersiveEnabled() {
        return this.isImmersiveEnabled;
    }

    @Override
    public boolean isInImmersiveBlackList() {
        return ImmersiveBlackList.isInBlackList();
    }

    @Override
    public boolean isStatusBarLightMode() {
        return ImmersiveHelper.isStatusBarLightMode(this, this.themeSettingsHelper);
    }

    @Override
    @NonNull
    @CheckResult
    public final Observable<ActivityEvent> lifecycle() {
        return this.mLifecycleSubject.asObservable();
    }

    /**
     * The bound stream completes when mLifecycleSubject emits the given event.
     */
    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(this.mLifecycleSubject, event);
    }

    /**
     * Runs from the first onResume after onCreate, not from onCreate itself.
     */
    public void onAfterCreate() {
        UserOperationRecorder.onPageCreate(this);
    }

    /**
     * When the remote switch is on, quitActivity handles back and the framework path is skipped.
     * An IllegalStateException from the framework is reported in release builds and rethrown in
     * debug builds.
     */
    @Override
    public void onBackPressed() {
        if (RemoteValuesHelper.enableDefaultOnBackPress()) {
            quitActivity();
            return;
        }
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            if (!SystemUtil.isDebug()) {
                CrashReporter.getInstance().reportException(new OnBackPressedException(e));
            } else {
                throw e;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // The share dialog is dismissed before the configuration is applied, and the flag is
        // cleared so screen capture becomes available again.
        if (this.isScreenCaptureDialogShow) {
            this.isScreenCaptureDialogShow = false;
            this.mShareDialog.dismiss();
        }
        super.onConfigurationChanged(configuration);
        // Font scale and display metrics are re-applied after super, so they reflect the new
        // configuration.
        FontScaleManager.applyFontScale();
        DisplayUtil.refresh(this);
        ClickReporter.getInstance().onConfigurationChanged(this, configuration);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Binds the page flow before super.onCreate, keyed by class name and this instance's
        // toString. onCreateEnd later uses the same key.
        PageFlowTracker.getInstance().bindFlow(getClass().getSimpleName(), toString());
        // In multi-window mode the current top BaseActivity is told it is being left before this
        // one finishes creating.
        if (SystemUtil.isInMultiWindowMode(this)) {
            Activity topActivity = ActivityStack.getTopActivity();
            if (topActivity != null && (topActivity instanceof BaseActivity)) {
                ((BaseActivity) topActivity).onAndroidNActivityLeave();
            }
        }
        super.onCreate(bundle);
        // CREATE is emitted only after super.onCreate returns.
        this.mLifecycleSubject.onNext(ActivityEvent.CREATE);
        // Format -3 is PixelFormat.TRANSLUCENT.
        getWindow().setFormat(-3);
        this.themeSettingsHelper = ThemeSettingsHelper.getInstance();
        this.themeSettingsHelper.registerActivity(this);
        Application.getInstance().cancelStatCheckTimer();
        boolean shouldEnableImmersiveMode = shouldEnableImmersiveMode();
        // Reduces to: enable immersive mode only when shouldEnableImmersiveMode() is true and the
        // device is not on the immersive blacklist.
        setEnableImmersiveMode(!shouldEnableImmersiveMode ? shouldEnableImmersiveMode : !isInImmersiveBlackList());
        StartupTask.initialize();
        disableAccessibility();
        // The share dialog is created eagerly here, so onConfigurationChanged and onDestroy can
        // use mShareDialog later.
        this.mShareDialog = createShareDialog();
        this.screenCaptureHelper = ScreenCaptureHelper.create((ScreenCaptureHost) this);
        FontScaleManager.applyFontScale();
        regFlowerReceiver();
        // Set last, so onAfterCreate waits for onResume, after all of the setup above.
        this.mPendingAfterCreate = true;
    }

    /**
     * Hook called when this activity loses focus in multi-window mode: from the next activity's
     * onCreate, from onStop, and from onTransparentActivityCreate.
     */
    public void onAndroidNActivityLeave() {
    }

    /**
     * Reports creation to PageFlowTracker under the same toString key that onCreate bound.
     */
    public void onCreateEnd() {
        PageFlowTracker.getInstance().onCreate(toString());
    }

    @Override
    public View onCreateView(String name, @NonNull Context context, @NonNull AttributeSet attributeSet) {
        // Fragment tags go to the default inflater so fragment inflation keeps working. Every
        // other tag goes through a new FontInflaterFactory on each call.
        if (name.equals("fragment")) {
            return super.onCreateView(name, context, attributeSet);
        }
        return new FontInflaterFactory(getLayoutInflater()).onCreateView(name, context, attributeSet);
    }

    @Override
    public void onDestroy() {
        // DESTROY is emitted first, so lifecycle-bound subscriptions end before anything below is
        // torn down.
        this.mLifecycleSubject.onNext(ActivityEvent.DESTROY);
        this.mIsDestroy = true;
        ThemeSettingsHelper settingsHelper = this.themeSettingsHelper;
        if (settingsHelper != null) {
            settingsHelper.unregisterActivity(this);
        }
        TextCaches.clearAllTextCaches();
        super.onDestroy();
        // Lifecycle callbacks run after super.onDestroy. Receivers are released next, and tracked
        // HTTP requests are cancelled last.
        processLifeCycleDestroy();
        ShareDialog shareDialog = this.mShareDialog;
        if (shareDialog != null) {
            shareDialog.unRegister();
        }
        ScreenCaptureHelper captureHelper = this.screenCaptureHelper;
        if (captureHelper != null) {
            captureHelper.release();
        }
        MainHomeMgr.ActivityFlowerReceiver activityFlowerReceiver = this.flowerReceiver;
        if (activityFlowerReceiver != null) {
            unregisterReceiver(activityFlowerReceiver);
        }
        cancelHttpTask();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        boolean handled;
        try {
            handled = super.onKeyUp(keyCode, keyEvent);
        } catch (IllegalStateException e) {
            finish();
            handled = false;
            if (!SystemUtil.isDebug()) {
                CrashReporter.getInstance().reportException(new OnKeyUpException(e));
            } else {
                throw e;
            }
        }
        return handled;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Lets SystemUtil update its multi-window state whenever the mode changes.
        SystemUtil.onMultiWindowModeChanged(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Subclasses refresh their page info from the new intent through setPageInfo.
        setPageInfo();
    }

    @Override
    public void onPause() {
        // PAUSE is emitted before super.onPause. The screen-capture listener is unregistered here
        // and registered again in onResume, so it is only active while the activity is resumed.
        this.mLifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
        this.screenCaptureHelper.unregister();
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handleRequestResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mPendingAfterCreate) {
            this.mPendingAfterCreate = false;
            onAfterCreate();
        }
        // Page type and the RESUME event are updated after onAfterCreate, so first-resume work
        // runs before the event is seen.
        PageTypeHelper.updatePageTypeFromContext(this);
        this.mLifecycleSubject.onNext(ActivityEvent.RESUME);
        FontScaleManager.applyFontScale();
        // The showPage operation is recorded on every resume, not only the first.
        UserOperationRecorder.recordOperation(this, UserOperationRecorder.ActionType.showPage);
        this.screenCaptureHelper.register();
    }

    @Override
    public void onStart() {
        super.onStart();
        // After START, the theme is checked again, so a theme switch made while this activity was
        // stopped is applied.
        this.mLifecycleSubject.onNext(ActivityEvent.START);
        loadThemeWhenNecessary();
    }

    @Override
    public void onStop() {
        this.mLifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
        // In multi-window mode a stopped activity may stay visible, so stopping counts as leaving
        // it.
        if (SystemUtil.isInMultiWindowMode(this)) {
            onAndroidNActivityLeave();
        }
        // Reporting events are flushed and committed on a background task, off the main thread,
        // each time an activity stops.
        TaskManager.execute(new NamedRunnable("commitEvents") {
            @Override
            public void run() {
                EventReporter.flush();
                EventReporter.commitEvents(Application.getInstance(), (OdkCommitEventCallback) null);
            }
        });
    }

    @Override
    public void onTransparentActivityCreate() {
        // A transparent activity starting on top is treated like leaving this one.
        onAndroidNActivityLeave();
    }

    /**
     * Each callback is removed from the head before it runs, so it is called at most once and the
     * list ends up empty. A callback registered during the loop is also drained.
     */
    public void processLifeCycleDestroy() {
        while (this.mLifeCycleCallback.size() > 0) {
            ILifeCycleCallback callback = this.mLifeCycleCallback.remove(0);
            if (callback != null) {
                callback.onDestroy();
            }
        }
    }

    @Override
    public void registerLifeCycleCallback(ILifeCycleCallback iLifeCycleCallback) {
        // Null and already-present callbacks, compared by equals, are ignored, so each callback is
        // destroyed only once.
        if (iLifeCycleCallback != null && !this.mLifeCycleCallback.contains(iLifeCycleCallback)) {
            this.mLifeCycleCallback.add(iLifeCycleCallback);
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        try {
            Application.getInstance().addReceiverMonitor(broadcastReceiver, intentFilter);
            return super.registerReceiver(broadcastReceiver, intentFilter);
        } catch (Exception e) {
            DebugLog.logFormatted("BaseActivity 注册广播失败：%s", e.getMessage());
            return null;
        }
    }

    /**
     * The layout listener is attached before the content is set, so the first layout of the new
     * content triggers UI readiness.
     */
    @Override
    public void setContentView(int layoutResID) {
        scheduleInvokeUIReady();
        super.setContentView(layoutResID);
    }

    /**
     * isImmersiveEnabled takes what ImmersiveHelper.enableImmersive returns, so asking to enable
     * it can still leave it false.
     */
    public void setEnableImmersiveMode(boolean enable) {
        if (enable) {
            this.isImmersiveEnabled = ImmersiveHelper.enableImmersive(this);
        } else {
            this.isImmersiveEnabled = false;
        }
    }

    /**
     * Stores the response object. Nothing else in this class reads it.
     */
    public void setFileChooserResponse(FileChooserResponse fileChooserResponse) {
        this.mFileChooserResponse = fileChooserResponse;
    }

    @Override
    public void setPageInfo() {
    }

    @Override
    public void setStatusBarLightMode(boolean lightMode) {
    }

    /**
     * Resolves the string resource and goes through the string overload, so empty text is skipped.
     */
    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * Null or empty text shows no toast.
     */
    public void showToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * While MainHomeMgr.flowerStart is set, an activity_start_action broadcast is sent before each
     * launch. startActivityForResult does the same.
     */
    @Override
    public void startActivity(Intent intent) {
        if (MainHomeMgr.flowerStart) {
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("activity_start_action");
            BroadcastHelper.send(this, broadcastIntent);
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (MainHomeMgr.flowerStart) {
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("activity_start_action");
            BroadcastHelper.send(this, broadcastIntent);
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean supportScreenCapture() {
        // Capture is offered only in portrait (orientation value 1), on a display that is not
        // special, and while no capture dialog is showing.
        return getResources().getConfiguration().orientation == 1 && !DisplayUtil.isSpecialDisplay(this) && !this.isScreenCaptureDialogShow;
    }

    /**
     * Goes through the overridden registerReceiver, so the receiver is also added to the
     * application monitor.
     */
    private void regFlowerReceiver() {
        this.flowerReceiver = new MainHomeMgr.ActivityFlowerReceiver();
        IntentFilter intentFilter = new IntentFilter("activity_flower_action");
        registerReceiver(this.flowerReceiver, intentFilter);
    }

    /**
     * Removes the receiver from the monitor, then unregisters it. Exceptions, such as
     * unregistering a receiver that is not registered, are logged and swallowed.
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
        try {
            Application.getInstance().removeReceiverMonitor(broadcastReceiver);
            super.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            DebugLog.logFormatted("BaseActivity 解注册广播失败：%s", e.getMessage());
        }
    }

    /**
     * Defaults for user-operation reports: no article, no extra data, empty extra id and type. The
     * channel and tab come from ChannelInfo's current values.
     */
    @Override
    public Item getOperationArticle() {
        return null;
    }

    @Override
    public String getOperationChannelId() {
        return ChannelInfo.getCurrentChannelId();
    }

    @Override
    public Context getOperationContext() {
        return this;
    }

    @Override
    @Nullable
    public Map<String, String> getOperationExtraData() {
        return null;
    }

    @Override
    public String getOperationExtraId() {
        return "";
    }

    @Override
    public String getOperationExtraType() {
        return "";
    }

    /**
     * The page type is the runtime subclass's simple name, so each screen reports itself.
     */
    @Override
    public String getOperationPageType() {
        return getClass().getSimpleName();
    }

    @Override
    public String getOperationTabId() {
        return ChannelInfo.getCurrentTabId();
    }

    @Override
    public VideoPlayerViewContainer getVideoPlayerViewContainer() {
        return null;
    }

    /**
     * Defaults used by immersive handling; subclasses override them to opt out.
     */
    @Override
    public boolean isFullScreenMode() {
        return true;
    }

    @Override
    public boolean isSupportTitleBarImmersive() {
        return true;
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
    }

    @Override
    public void onError(ImageManager.ImageContainer task) {
    }

    @Override
    public void onReceiving(ImageManager.ImageContainer task, int i2, int i3) {
    }

    @Override
    public void onResponse(ImageManager.ImageContainer task) {
    }

    @Override
    @Nullable
    public VideoPageLogic getVideoPageLogic() {
        return this.videoPageLogic;
    }

    @Override
    public void setVideoPageLogic(VideoPageLogic videoPageLogic) {
        this.videoPageLogic = videoPageLogic;
    }

    /**
     * Subclasses return false to keep onCreate from enabling immersive mode.
     */
    public boolean shouldEnableImmersiveMode() {
        return true;
    }

    @Override
    public void setContentView(View view) {
        scheduleInvokeUIReady();
        super.setContentView(view);
    }

    /**
     * Both the idle handler and the delayed runnable call this; the flag makes the second call do
     * nothing.
     */
    private void invokeUIready() {
        if (!this.uiReadyInvoked) {
            this.uiReadyInvoked = true;
        }
    }

    /**
     * Called when the share dialog closes. Clearing the flag lets supportScreenCapture allow
     * capture again.
     */
    @Override
    public void OnDlgdismiss(DialogInterface dialogInterface) {
        this.isScreenCaptureDialogShow = false;
    }

    /**
     * Records the new theme, then re-applies immersive mode using its current state. If it was off
     * it stays off; if it was on, enableImmersive runs again for the new theme.
     */
    @Override
    public void applyTheme() {
        updateCurrentTheme();
        setEnableImmersiveMode(this.isImmersiveEnabled);
    }

    /**
     * The click reporter sees each touch twice: before dispatch with a placeholder result, and
     * after dispatch with the real result.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, false, true);
        boolean dispatchTouchEvent = super.dispatchTouchEvent(motionEvent);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, dispatchTouchEvent, false);
        return dispatchTouchEvent;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Sets the shared flowerStart flag from activity_flower_action broadcasts. When the extra is
     * absent the flag becomes true.
     */
    public class ActivityFlowerReceiver extends BroadcastReceiver {
        public ActivityFlowerReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("activity_flower_action".equals(intent.getAction())) {
                MainHomeMgr.flowerStart = intent.getBooleanExtra("intent_key_flower_start", true);
            }
        }
    }

    // On API 17 accessibility is switched off through the hidden setState method.
    private void disableAccessibility() {
        // Only API 17 is affected. A finishing activity is left alone.
        if (Build.VERSION.SDK_INT != 17 || isFinishing()) {
            return;
        }
        try {
            AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService("accessibility");
            if (accessibilityManager.isEnabled()) {
                // setState is looked up reflectively and called with 0. Any failure, such as the
                // method being absent, is silently ignored.
                Method declaredMethod = accessibilityManager.getClass().getDeclaredMethod("setState", Integer.TYPE);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(accessibilityManager, 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Cancels every tracked request, then empties the list. A null or empty list returns early.
     */
    private void cancelHttpTask() {
        CopyOnWriteArrayList<CancelableRequest> cancelList = this.mCancelList;
        if (cancelList == null || cancelList.isEmpty()) {
            return;
        }
        Iterator<CancelableRequest> it = this.mCancelList.iterator();
        while (it.hasNext()) {
            it.next().cancel();
        }
        this.mCancelList.clear();
    }

    /**
     * No-op. The capture flag is only cleared on dismiss, never set here.
     */
    @Override
    public void OnDlgShow(ShareDialog shareDialog) {
    }
}
