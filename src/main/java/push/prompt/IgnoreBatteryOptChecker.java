/*
 * Decides whether and when to ask the user to exempt the app from Android battery optimization,
 * and opens the system request screen for it. A single shared instance from getInstance loads the
 * time of the last prompt from the "sp_config" preferences and keeps it in memory; the interval
 * test compares against that copy, and saveLastPromptTime updates both. The on/off switch and the
 * interval are static fields that PushRemoteConfigHandler.applyRemoteConfig overwrites from the
 * remote config, so their values depend on whether that has run. schedulePrompt posts a delayed
 * runnable on a Handler and cancelPrompt removes it, while dialog shows and button choices are
 * sent as analytics events.
 */
package push.prompt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;

import com.tencent.news.R;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;
import app.prefs.AppPreferences;
import app.log.upload.UploadLog;
import app.util.DialogUtils;
import app.util.MobileUtil;
import app.util.SdkVersion;

import java.lang.ref.WeakReference;

public class IgnoreBatteryOptChecker {

    /**
     * Ten seconds (10,000 ms) between schedulePrompt and the runnable firing.
     */
    public static final long  showDelayMs          = 10 * 1000;
    public static final long  oneDayMillis         = 24 * 3600 * 1000L;
    /**
     * Static and non-final because applyRemoteConfig replaces it with the remote day count times
     * one day; the default is 2,592,000,000 ms.
     */
    public static       long  checkIntervalMs      = 30 * oneDayMillis; // 白名单检测间隔，默认30天
    /**
     * Replaced by applyRemoteConfig, which sets it true only when the remote value is exactly 1.
     */
    public static       boolean allowCheck            = false;       // 是否开启白名单检测，默认不开启

    public static final String  PROMPT_TIME_KEY         = "ignore_batteryopt_prompt_last_time";
    public static final String  CLICK_KEY               = "boss_push_click_ignore_batteryopt_dialog";
    public static final String  SHOW_KEY                = "boss_push_show_ignore_batteryopt_dialog";
    public static       IgnoreBatteryOptChecker instance;

    /**
     * Epoch millis of the last prompt, 0 when none was stored; kept in step with PROMPT_TIME_KEY
     * by saveLastPromptTime.
     */
    public        long lastPromptTime;

    public        Handler                     handler;
    /**
     * Posted by schedulePrompt and removed by cancelPrompt; both use this same instance, which is
     * what lets removeCallbacks find the pending post.
     */
    public final Runnable promptRunnable = new Runnable() {
        @Override
        public void run() {
            checkActivityAlive();
        }
    };
    public WeakReference<Activity> activityRef;

    /**
     * Synchronized so concurrent first calls still create one instance; the constructor builds a
     * no-argument Handler, so the first call must come from a thread with a Looper, normally the
     * main thread.
     */
    public static synchronized IgnoreBatteryOptChecker getInstance() {

        if (instance == null) {
            instance = new IgnoreBatteryOptChecker();
        }

        return instance;
    }

    public IgnoreBatteryOptChecker() {

        lastPromptTime = readLastPromptTime();
        handler = new Handler();
    }

    private long readLastPromptTime() {

        try {
            // Any failure reading preferences falls back to 0, which makes the interval check pass
            // at once.
            Context context = Application.getInstance();
            SharedPreferences sp = context.getSharedPreferences("sp_config", Context.MODE_PRIVATE);
            long timeInMillis = sp.getLong(PROMPT_TIME_KEY, 0);
            return timeInMillis;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    private boolean shouldShowPrompt() {

        // Debug builds with the isNotIgnored preference bypass both the remote switch and the
        // interval.
        if (MobileUtil.isDebugMode() && AppPreferences.isNotIgnored()) return true;

        if (allowCheck && isIntervalPassed()) {
            return true;
        }

        return false;
    }

    private boolean isIntervalPassed() {

        long now = System.currentTimeMillis();
        long interval = now - lastPromptTime;
        // Strictly greater: with the 30-day default and lastPromptTime of 0 the interval equals
        // now and passes, while a prompt exactly 30 days ago does not yet pass.
        return interval > checkIntervalMs;
    }


    private void reportDialogShown() {

        try {
            CommonParams.reportEventNoPropsForced(Application.getInstance().getApplicationContext(), SHOW_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * reportCancel true sends action "cancel", false sends "turnToSetup", both under the same
     * CLICK_KEY event.
     */
    private void reportDialogClick(boolean reportCancel) {

        try {
            Context context = Application.getInstance().getApplicationContext();
            PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
            properties.setProperty("action", reportCancel ? "cancel" : "turnToSetup");
            CommonParams.reportEventForced(context, CLICK_KEY, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void saveLastPromptTime() {

        // The in-memory time is updated before persisting, so a failed write still holds off
        // prompts in this process but not after a restart.
        lastPromptTime = System.currentTimeMillis();
        try {
            Context appContext = Application.getInstance();
            SharedPreferences.Editor editor = appContext.getSharedPreferences("sp_config", Context.MODE_PRIVATE).edit();
            editor.putLong(PROMPT_TIME_KEY, lastPromptTime);
            AppPreferences.applyEditor(editor);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showPromptDialog(final Context context) {

        // The instanceof test also rejects null; a non-Activity context returns without showing
        // anything or reporting.
        if (context == null || !(context instanceof Activity)) return;

        try {
            // 显示开启白名单对话框
            AlertDialog.Builder builder = DialogUtils.createDefaultDialogBuilder(context);
            builder.setTitle("加入电池优化白名单");
            builder.setMessage(R.string.permission_prompt_ignore_batteryopt_title)
                    .setPositiveButton("立即加入", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            requestIgnoreBatteryOpt(context);
                            reportDialogClick(false);
                        }
                    })
                    .setNegativeButton("稍后", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // cancel() rather than dismiss() so the OnCancelListener below fires
                            // and reports "cancel"; a back-press cancel reaches the same listener.
                            dialog.cancel();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                            reportDialogClick(true);
                        }
                    });

            // The shown event is sent only after show() returns; if building or showing throws,
            // nothing is reported.
            AlertDialog ignoreBatteryOptDialog = builder.create();
            ignoreBatteryOptDialog.show();
            reportDialogShown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestIgnoreBatteryOpt(Context context) {

        UploadLog.logDebug("IBO_check", "tryRequestIgnoreBatteryOpt");

        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // The data URI names this app's package so the system screen targets it.
            intent.setData(Uri.parse("package:" + context.getApplicationContext().getPackageName()));
            // Failures, such as no activity handling this action, are swallowed silently, so the
            // caller cannot tell whether the screen opened.
            context.startActivity(intent);
        } catch (Exception e) {
        }

    }

    public void schedulePrompt(Activity activity) {

        // Scheduling happens only under the same debug condition used in shouldShowPrompt;
        // otherwise the call does nothing and any earlier activity reference stays.
        if(MobileUtil.isDebugMode() && AppPreferences.isNotIgnored()){
            // Held weakly so a pending runnable does not keep a finished Activity in memory.
            activityRef = new WeakReference<>(activity);
            if (handler != null) {
                // Each call posts again without removing an earlier post, so two calls within ten
                // seconds run the runnable twice.
                handler.postDelayed(promptRunnable, showDelayMs);
            }
        }
    }

    public void cancelPrompt() {

        if (handler != null) {
            handler.removeCallbacks(promptRunnable);
        }
    }

    private void checkActivityAlive() {

        // Reads the Activity saved by schedulePrompt and returns early once it has been collected.
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
    }

    public boolean isIgnoringBatteryOpt(Context context) {

        // Before API 23 there is no battery optimization to be exempt from, so the app counts as
        // already exempt.
        if (SdkVersion.isAtLeastApi23()) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            return pm.isIgnoringBatteryOptimizations(context.getApplicationContext().getPackageName());
        }
        return true;
    }
}
