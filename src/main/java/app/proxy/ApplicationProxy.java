package app.proxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.tencent.fresco.common.memory.MemoryTrimType;
import com.tencent.fresco.common.memory.MemoryTrimmableManager;
import com.tencent.news.model.pojo.NewsVersion;
import com.tencent.news.system.Application;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import app.setup.config.ConfigSetup;
import app.article.meta.InfoConfigUtil;
import app.article.meta.NewsConstants;
import app.cleanup.CacheCleanService;
import app.log.upload.UploadLog;
import app.prefs.DeviceConfig;
import app.startup.InitManager;
import app.startup.OneShotTask;
import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The application's delegate: it owns the start-up steps (InitManager), the foreground and
 * background switch, the app-wide lifecycle and the broadcast receiver bookkeeping. Created by
 * Application.initDelegate, one per process.
 */
public class ApplicationProxy implements LifecycleProvider<ActivityEvent> {
    public static final String TAG = "ApplicationProxy";

    /**
     * How long the app may stay without a visible activity before it counts as in background.
     */
    public static final long BACKGROUND_DELAY_MS = 2000L;

    /**
     * How long after an exit request the process is ended, when no activity has come back.
     */
    public static final long EXIT_DELAY_MS = 60 * 1000L;

    /**
     * Delay of the deferred start-up work after the app was entered.
     */
    public static final long DELAYED_WORK_MS = 3000L;

    public static final String SP_NAME = "sp_config";

    public static ApplicationProxy instance;

    public final Application application;
    public final InitManager appHelper;
    public final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    public volatile boolean initialized;
    public volatile boolean delayedInitDone;
    public boolean startupReported;

    public final Runnable backgroundCheck = new Runnable() {
        @Override
        public void run() {
            onEnterBackground();
        }
    };

    public final Runnable exitCheck = new Runnable() {
        @Override
        public void run() {
            // Ends the process only when the exit was not taken back by an activity coming up.
            if (application.exitFlag.get() && application.isActivityNotVisable()) {
                UploadLog.logInfoAlt(TAG, "terminate process " + application.getCurrProcessName());
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    };

    public ApplicationProxy(Application application) {
        this.application = application;
        // The common library (CommonUtils2) is set up first: nearly every step below uses it.
        ConfigSetup.init();
        this.appHelper = new InitManager(application);
        instance = this;
    }

    public static ApplicationProxy getInstance() {
        if (instance == null) {
            Application app = Application.getInstance();
            if (app.mainDelegate == null) {
                app.mainDelegate = new ApplicationProxy(app);
            }
            instance = app.mainDelegate;
        }
        return instance;
    }

    public InitManager getAppHelper() {
        return appHelper;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Runs the start-up steps once per process; later calls (e.g. after a login) do nothing.
     * Steps that need the user's consent to the privacy prompt wait for runAppHelper when the OEM
     * splash alert is still to be answered.
     */
    public synchronized void initApp() {
        if (initialized) {
            return;
        }
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        appHelper.startInit();
        if (application.isMainProcess()) {
            appHelper.checkXposed();
            appHelper.registerSystemReceivers();
            appHelper.initHttpCache();
            appHelper.configureVideoPlayer();
            appHelper.preloadListImages();
            appHelper.initProcessState();
            appHelper.startPeriodicTasks();
            appHelper.setDelayedTask(new OneShotTask() {
                @Override
                public void doWork() {
                    runAppHelper();
                }
            });
        }
        appHelper.finishInit();
        initialized = true;
        if (application.isMainProcess() && DeviceConfig.getCheckState()) {
            reportStartupInfo();
        }
    }

    /**
     * The deferred part of the start-up: the plug-ins, the web view warm-up, the remote config and
     * the scheduled cache clean-up.
     * Runs once; also run at once when the user passes the OEM splash alert.
     */
    public void runAppHelper() {
        synchronized (this) {
            if (delayedInitDone) {
                return;
            }
            delayedInitDone = true;
        }
        appHelper.initAlveRex();
        appHelper.initPlugins();
        appHelper.preloadWebView();
        appHelper.startWorker();
        CacheCleanService.getInstance().refresh();
    }

    /**
     * Start events (install, update or normal start) and the carrier report, sent once per process
     * and only after the user agreed to the privacy terms.
     */
    public synchronized void reportStartupInfo() {
        if (startupReported) {
            return;
        }
        startupReported = true;
        appHelper.reportAppStart();
        appHelper.reportOperators();
    }

    /**
     * Called when the app was entered from a source (icon, push, another app...): the deferred
     * start-up work is posted.
     */
    public void doSomeWorkWhenEnterApp(String scene) {
        UploadLog.logInfoAlt(TAG, "enter app from " + scene);
        appHelper.postDelayedTask(DELAYED_WORK_MS);
    }

    public int getDefaultMode() {
        // Version of the newest hot patch on the device: no patch is shipped with this build.
        return 0;
    }

    public int getDefaultState() {
        // Version of the hot patch in use: none is loaded by this build.
        return 0;
    }

    public NewsVersion fetchNewsVersion() {
        return InfoConfigUtil.getNewsVersion();
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        BroadcastReceiverMonitor.register(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        BroadcastReceiverMonitor.unregister(receiver);
    }

    public void hideKeyboard(IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && windowToken != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Counts the launches of the main screen, kept under NewsConstants.APP_OPEN_TIMES.
     */
    public void incrementExitCounter() {
        SharedPreferences sp = application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        int times = sp.getInt(NewsConstants.APP_OPEN_TIMES, 0);
        sp.edit().putInt(NewsConstants.APP_OPEN_TIMES, times + 1).apply();
    }

    public void onLowMemory() {
        MemoryTrimmableManager.getInstance().trim(application.isActivityNotVisable()
                ? MemoryTrimType.OnSystemLowMemoryWhileAppInBackground
                : MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
    }

    /**
     * The app asked to quit: the process is ended a while later unless an activity shows again.
     */
    public void onAppExit() {
        application.exitFlag.set(true);
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        application.mainHandler.removeCallbacks(exitCheck);
        application.mainHandler.postDelayed(exitCheck, EXIT_DELAY_MS);
    }

    /**
     * No activity is resumed any more (one was paused): the app goes to background unless another
     * activity resumes within BACKGROUND_DELAY_MS.
     */
    public void onActivityInvisible() {
        application.mainHandler.removeCallbacks(backgroundCheck);
        application.mainHandler.postDelayed(backgroundCheck, BACKGROUND_DELAY_MS);
    }

    /**
     * An activity resumed: the pending background check is dropped and the app is visible.
     */
    public void onActivityVisible() {
        application.mainHandler.removeCallbacks(backgroundCheck);
        application.isActivityNotVisable = false;
        application.exitFlag.set(false);
        if (lifecycleSubject.getValue() != ActivityEvent.RESUME) {
            lifecycleSubject.onNext(ActivityEvent.RESUME);
        }
    }

    public void cancelAllTasks() {
        application.mainHandler.removeCallbacks(backgroundCheck);
    }

    public void onEnterBackground() {
        if (application.isActivityNotVisable) {
            return;
        }
        application.isActivityNotVisable = true;
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        lifecycleSubject.onNext(ActivityEvent.STOP);
        UploadLog.logInfoAlt(TAG, "enter background");
        application.sendBroadcast(new Intent(NewsConstants.ENTER_BACKGROUND));
    }

    /**
     * The app came back to the foreground. {@code update} tells whether the foreground check was
     * asked for (always after the first resume); {@code needToggleChannel} whether the screen that
     * came up is not the main one, so the channel list may need a refresh.
     */
    public void onEnterForeground(boolean update, boolean needToggleChannel) {
        application.exitFlag.set(false);
        application.mainHandler.removeCallbacks(exitCheck);
        lifecycleSubject.onNext(ActivityEvent.START);
        UploadLog.logInfoAlt(TAG, "enter foreground, update: " + update + ", toggle channel: " + needToggleChannel);
        if (update) {
            Intent intent = new Intent(NewsConstants.ENTER_FOREGROUND);
            intent.putExtra("need_toggle_channel", needToggleChannel);
            application.sendBroadcast(intent);
        }
    }

    @Override
    @NonNull
    public Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    @Override
    @NonNull
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @NonNull
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }
}
