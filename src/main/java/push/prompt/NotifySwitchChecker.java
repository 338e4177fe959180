/*
 * Prompts the user to turn on the app's system notifications with a dialog that leads to the app's
 * system details screen. A single instance from getInstance loads the last prompt time from
 * "sp_config" and a per-day record from AppPreferences, and on construction overwrites the static
 * switch and interval from the remote config, which PushRemoteConfigHandler.applyRemoteConfig can
 * set again later. shouldShowPrompt combines a debug override, the remote switch, a
 * first-cold-launch test on PromptRecord and the time since the last prompt. checkAndPrompt shows
 * the dialog whenever notifications are reported off, and dialog shows and button choices go out
 * as analytics events.
 */
package push.prompt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.tencent.news.R;
import com.tencent.news.model.SettingInfo;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;
import app.prefs.AppPreferences;
import app.article.meta.RemoteConfigHelper;
import app.log.upload.UploadLog;
import app.util.DialogUtils;
import app.util.MobileUtil;

import java.lang.ref.WeakReference;

public class NotifySwitchChecker {

	public static final String TAG = "NotificationSwitchChecker";
	/**
	 * 86,400,000 ms; also turns epoch millis into the day index stored in PromptRecord.
	 */
	public static final long oneDayMillis = 24 * 3600 * 1000L;

	public static final String PROMPT_TIME_KEY = "notification_switch_prompt_last_time";
	/**
	 * Overwritten by the constructor and by applyRemoteConfig; true only when the remote value is
	 * exactly 1.
	 */
	public static boolean allowCheck = false; // 是否开启系统通知开关检测，默认不开启
	public static long checkIntervalMs = 30 * oneDayMillis;// 通知开关检测间隔，默认30天
	public static NotifySwitchChecker instance = null;
	public static final String CLICK_KEY = "boss_push_click_system_notify_switch_dialog";
	public static final String SHOW_KEY = "boss_push_show_system_notify_switch_dialog";

	public long lastPromptTime;
	public Dialog dialog;
	/**
	 * Cached dialog for the Activity held in activityRef; its own dismiss listener clears it.
	 */
	public Dialog promptDialog;
	public Handler handler;
	public PromptRecord promptRecord;

	/**
	 * Records which Activity promptDialog was built for, so showPromptDialog can tell when to
	 * rebuild.
	 */
	public WeakReference<Activity> activityRef;

	public static synchronized NotifySwitchChecker getInstance() {
		if (instance == null) {
			instance = new NotifySwitchChecker();
		}
		return instance;
	}

	/**
	 * Per-day record: lastDay is an epoch-day index (millis divided by oneDayMillis), count the
	 * recordPromptShown calls on that day, and flag a marker that recordPromptShown resets to 0.
	 */
	public static class PromptRecord {
		public int lastDay;
		public int count;
		public int flag;

		public PromptRecord(int lastDay, int count, int flag) {
			this.lastDay = lastDay;
			this.count = count;
			this.flag = flag;
		}
	}

	public NotifySwitchChecker() {
		lastPromptTime = readLastPromptTime();
		handler = new Handler();
		// recordPromptShown creates a record of zeros when this is null.
		promptRecord = AppPreferences.getPushToastRecord();
		RemoteConfigHelper configHelper = RemoteConfigHelper.getInstance();
		RemoteConfig remoteConfig = configHelper.getConfig();
		// Reading the remote config here means the static switch and interval take whatever config
		// exists when the instance is first created, replacing earlier values.
		allowCheck = (remoteConfig.getAllowCheckSystemNotifySwitch() == 1);
		// The int day count times the long oneDayMillis is computed in long: 7 days gives
		// 604,800,000 ms.
		checkIntervalMs = remoteConfig.getCheckNotifySwitchIntervalDays() * oneDayMillis;
	}

	private long readLastPromptTime() {
		try {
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
		// 用于动态开启测试
		if (MobileUtil.isDebugMode() && AppPreferences.isPushNotificationEnabled()) {
			return true;
		}

		// The checks run in this order and stop at the first failure, logging which one rejected
		// the prompt.
		if (!allowCheck) {
			UploadLog.logInfo(TAG, "RemoteConfig not allow prompt.");
			return false;
		}

		if (!isFirstColdLaunch()) {
			UploadLog.logInfo(TAG, "Not first cold launch, ignore prompt.");
			return false;
		}

		if (!isFrequencySatisfied()) {
			UploadLog.logInfo(TAG, "Frequency not satisfied, ignore prompt.");
			return false;
		}

		return true;
	}

	private boolean isFirstColdLaunch() {
		// True only on the same epoch day as lastDay with count 1 and flag 1: at 1,700,000,000,000
		// ms the day is 19675, so lastDay must be 19675. After recordPromptShown the flag is 0, so
		// this stays false until the record is replaced.
		return System.currentTimeMillis() / oneDayMillis == promptRecord.lastDay && promptRecord.count == 1 && promptRecord.flag == 1;
	}

	private boolean isFrequencySatisfied() {
		long now = System.currentTimeMillis();
		long interval = now - lastPromptTime;
		// Strictly greater than the interval; a lastPromptTime of 0 passes for any interval
		// smaller than now.
		return interval > checkIntervalMs;
	}

	private void reportDialogShown() {

		try {
			CommonParams.reportEventNoPropsForced(Application.getInstance().getApplicationContext(), SHOW_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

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

	private void openAppDetailsSettings() {

		try {
			Context context = Application.getInstance().getApplicationContext();
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			// The explicit component pins the settings app's details screen; if it is missing,
			// startActivity throws, the catch logs it, and the "turnToSetup" click is not reported
			// because that call comes after.
			intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails"));
			intent.setData(Uri.parse("package:" + context.getPackageName()));
			// Needed because the intent is started from the application context rather than from
			// an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			reportDialogClick(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void markPromptShown() {

		saveLastPromptTime(System.currentTimeMillis());
	}

	private void saveLastPromptTime(long timeInMillis) {

		// Memory is updated before the write, so the interval check sees the new time even if
		// persisting fails.
		lastPromptTime = timeInMillis;

		try {
			Context appContext = Application.getInstance();
			SharedPreferences.Editor editor = appContext.getSharedPreferences("sp_config", Context.MODE_PRIVATE).edit();
			editor.putLong(PROMPT_TIME_KEY, timeInMillis);
			AppPreferences.applyEditor(editor);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private boolean isPromptSuppressed() {

		return false;
	}

	/**
	 * The dialog is built for the Activity passed in and reused while it stays the same Activity.
	 */
	private void showPromptDialog(final Context context) {
		if (context == null || !(context instanceof Activity)) {
			return;
		}
		try {
			// A new dialog is built when none is cached, when no Activity was recorded, or when
			// the recorded one differs or has been collected; otherwise the cached dialog is
			// reused.
			if (promptDialog == null || activityRef == null || activityRef.get() != context) {
				activityRef = new WeakReference<Activity>((Activity) context);
				AlertDialog.Builder builder = DialogUtils.createDefaultDialogBuilder(context);
				builder.setTitle(R.string.open_system_notification_dialog_title).setMessage(R.string.open_system_notification_dialog_content)
						.setPositiveButton(R.string.open_system_notification_dialog_ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// The "turnToSetup" click is reported only if the settings screen
								// starts; the dismiss then clears the cached dialog.
								openAppDetailsSettings();
								dialog.dismiss();
							}
						}).setNegativeButton(R.string.open_system_notification_dialog_cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								// Only this button reports "cancel"; the dialog is cancelable, and
								// a back-press cancel dismisses it without any click event.
								reportDialogClick(true);
								dialog.dismiss();
							}
						}).setCancelable(true);
				promptDialog = builder.create();
				promptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Clears the cache only when the dismissed dialog is still the cached one,
						// so an older dialog dismissed late cannot drop a newer one.
						if (promptDialog == dialog) {
							promptDialog = null;
						}
					}
				});
			}
			// Avoids a second show() on a dialog already visible; the shown event below is still
			// sent on every call.
			if(!promptDialog.isShowing()) {
				promptDialog.show();
			}
			reportDialogShown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public boolean checkAndPrompt(Activity activity) {
    	// isSystemNotifyEnabled returns false, so every call shows the dialog and returns false;
    	// shouldShowPrompt is not consulted here.
    	if (isSystemNotifyEnabled(activity)) {
    		return true;
    	} else {
    		showPromptDialog(activity);
    		return false;
    	}
    }

	private void updateSettingInfo(SettingInfo settingInfo) {
		try {
			settingInfo.isIfPush();
		} catch (Exception e) {
		}
	}

    public void recordPromptShown() {
		if (promptRecord == null) {
			promptRecord = new PromptRecord(0, 0, 0);
		}
		// The same epoch day increments count, while a new day resets lastDay and sets count to 1;
		// two calls on day 19675 leave count at 2.
		if (System.currentTimeMillis() / oneDayMillis == promptRecord.lastDay) {
			promptRecord.count++;
		} else {
			promptRecord.lastDay = (int) (System.currentTimeMillis() / oneDayMillis);
			promptRecord.count = 1;
		}
		// Every call clears flag, whichever branch ran.
		promptRecord.flag = 0;
	}
    
    private boolean isSystemNotifyEnabled(Context context) {
    	return false;
    }
}
