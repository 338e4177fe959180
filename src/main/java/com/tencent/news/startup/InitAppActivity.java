/*
 * Runs the startup update and optional repair, then ends the process. handleIntent reads two
 * boolean extras and either shows a non-cancelable progress dialog over a splash background or
 * hides the window, then starts the dex-loading task. When loading succeeds, afterUpdate runs the
 * repair task if repair was requested, otherwise it restarts; a loading error and both repair
 * outcomes also lead to restartApp. restartApp deletes the init temp file that
 * Application.runInitSequence polls for, then calls System.exit.
 */
package com.tencent.news.startup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.tencent.news.R;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportProgressDialog;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import app.crashreport.AppStartup;
import app.crashreport.ResultCallback;
import app.news.core.startup.dex.DexLoader;
import app.startup.task.LoadDexTask;
import app.startup.task.RepairTask;

public class InitAppActivity extends Activity {

    public static final String TAG = "InitAppActivity";

    /**
     * Intent extra keys read in handleIntent; each defaults to false when the extra is absent.
     */
    public static final String BUNDLE_NEED_SHOW_LOADING_UI = "showLoadingUI";
    public static final String BUNDLE_NEED_REPAIR = "needRepair";

    /**
     * Dialog texts: the repair text is shown when needRepair is set, the update text otherwise.
     */
    public static final String MESSAGE_UPDATING_DATA = "正在更新数据,请稍候...";
    public static final String MESSAGE_REPAIRING_APP = "正在修复应用,请稍候...";

    public View decorView;
    public ProgressDialog progressDialog;

    /**
     * Set when a task is launched and cleared only in restartApp, so an intent redelivered through
     * onNewIntent cannot start the same task twice.
     */
    public boolean updateStarted = false;
    public boolean repairStarted = false;

    public boolean showLoadingUi;
    public boolean needRepair;

    /**
     * Static bridges that the anonymous task callbacks below use to reach this activity's private
     * methods.
     */
    public static void onUpdateFinished(InitAppActivity activity) {
        activity.afterUpdate();
    }

    public static boolean isShowLoadingUi(InitAppActivity activity) {
        return activity.showLoadingUi;
    }

    public static void onRestartRequested(InitAppActivity activity) {
        activity.restartApp();
    }


    /**
     * Resets the start guards, removes the temp file so the waiting Application stops polling, and
     * closes the dialog before exiting; System.exit(0) ends the process, so nothing after it runs.
     */
    private void restartApp() {
        updateStarted = false;
        repairStarted = false;

        AppStartup.deleteFile(AppStartup.getInitTmpFile(this));
        dismissProgressDialog();
        overridePendingTransition(0, 0);
        finish();
        System.exit(0);
    }


    /**
     * After a successful load, a requested repair takes over and restarts on its own completion;
     * without repair the process restarts immediately.
     */
    private void afterUpdate() {
        if(needRepair) {
            runRepairTask();
            return;
        }

        restartApp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero animations make the activity appear without a transition.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_install_dex);

        // Kept so handleIntent can set the splash background when the loading UI is shown.
        decorView = getWindow().getDecorView();
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }


    /**
     * The extras are read again on every intent, so a later intent can change the UI mode, but
     * runUpdateTask ignores calls after the first.
     */
    private void handleIntent(Intent intent) {
        this.showLoadingUi = intent.getBooleanExtra(BUNDLE_NEED_SHOW_LOADING_UI, false);
        this.needRepair = intent.getBooleanExtra(BUNDLE_NEED_REPAIR, false);

        Window window = getWindow();

        if (showLoadingUi) {
            AppStartup.resetWindowLayout(window);
            decorView.setBackgroundResource(R.drawable.splash_empty_bg);

            showProgressDialog(needRepair ? MESSAGE_REPAIRING_APP : MESSAGE_UPDATING_DATA);
        } else {
            AppStartup.hideWindow(window);
        }

        runUpdateTask();
    }




    private void runUpdateTask() {
        if (updateStarted) {
            return;
        }

        updateStarted = true;
        DexLoader.prepare();

        new LoadDexTask(this, new ResultCallback() {

            @Override
            public void onResult(int result, Object data) {
                onUpdateFinished(InitAppActivity.this);
            }

            // With the loading UI, a long toast says cache space is low and asks the user to clear
            // app cache, and the app settings screen opens before the restart; without it the
            // restart is silent.
            @Override
            public void onError(int error, Object data) {
                if(isShowLoadingUi(InitAppActivity.this)) {
                    Toast.makeText(InitAppActivity.this, "缓存空间不足,请清除app缓存数据", Toast.LENGTH_LONG).show();
                    AppStartup.openAppSettings(InitAppActivity.this);
                }
                onRestartRequested(InitAppActivity.this);
            }
        }).execute();
    }

    /**
     * Reached only from afterUpdate when needRepair is set; repairStarted keeps it to one run.
     */
    private void runRepairTask() {
        if(repairStarted) {
            return;
        }

        repairStarted = true;

        new RepairTask(this, new ResultCallback() {
            @Override
            public void onResult(int result, Object data) {
                // On success the app is relaunched for recovery before this process exits.
                AppStartup.launchAppForRecovery(getPackageName());
                onRestartRequested(InitAppActivity.this);
            }

            @Override
            public void onError(int error, Object data) {
                onRestartRequested(InitAppActivity.this);
            }
        }).execute();
    }


    /**
     * A new dialog replaces any previous reference; a failure in show() is swallowed so the task
     * still runs without a dialog.
     */
    private void showProgressDialog(String str) {
        progressDialog = new ReportProgressDialog(this, 3);
        progressDialog.setMessage(str);
        progressDialog.setCancelable(false);
        try {
            progressDialog.show();
        }catch (Exception e){
            //ignore
        }
    }

    /**
     * Any exception, including a dialog that was never created, is ignored because the process is
     * about to exit.
     */
    private void dismissProgressDialog() {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * The event collector is told about the touch before dispatch and again afterward with the
     * dispatch result.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);

        boolean result = super.dispatchTouchEvent(ev);

        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, result, false);
        return result;
    }

    /**
     * Back presses are ignored, so the user cannot leave while update or repair is running.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EventCollector.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
