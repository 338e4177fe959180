/*
 * Checks a server for a newer test build and prompts the user to install it. checkUpdate sends one
 * request at a time, guarded by checking. The HttpCallback methods store the returned
 * RdmUpdateInfo, clear that flag and, when the info reports a newer build, notify the listener on
 * the UI thread. showTipsIfNeeded, at most once a day, chooses a blocking dialog, a dismissable
 * dialog or a toast from how far the build's create time lies past the boot time. Both dialogs
 * read the URL from updateInfo first, so it must already be set.
 */
package app.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.R;
import com.tencent.news.model.pojo.RdmUpdateInfo;
import com.tencent.news.system.Application;
import com.tencent.renews.network.base.command.HttpCode;

import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.news.request.NewsRequestFactory;
import app.prefs.AppPreferences;
import app.thread.TaskDispatcher;
import tips.toast.TipsToast2;
import app.core.lib.util.DeviceConfig;

/**
 * RDM 体验包升级逻辑
 *
 */
public class RdmUpdateChecker implements HttpCallback {

	/**
	 * 86,400,000 ms. SEVEN_DAYS_MS is 604,800,000 and FOURTEEN_DAYS_MS is 1,209,600,000, both
	 * computed as long because ONE_DAY_MS is long.
	 */
	public static long ONE_DAY_MS = 24 * 60 * 60 * 1000;
	public static final String NEXT_SHOW_TIPS_KEY = "sp_next_show_tips";

	public static long SEVEN_DAYS_MS = 7 * ONE_DAY_MS;
	public static long FOURTEEN_DAYS_MS = 14 * ONE_DAY_MS;
	/**
	 * volatile so the double-checked locking in getInstance publishes a fully built instance.
	 */
	public static volatile RdmUpdateChecker instance;

	public RdmUpdateInfo updateInfo;
	public UpdateListener listener;
	public boolean checking = false;
	public HttpRequest httpCommand;

	/**
	 * Fills updateInfo with ret "0", an update flag and a URL, which is enough for hasNewerVersion
	 * to return true.
	 */
	private void buildDefaultUpdateInfo() {
		updateInfo = new RdmUpdateInfo();
		updateInfo.setRet("0");
		updateInfo.setCanUpdated("1");
		updateInfo.setUrl("https://update.example/app");
	}

	public static RdmUpdateChecker getInstance() {
		if (instance == null) {
			synchronized (RdmUpdateChecker.class) {
				if (instance == null) {
					instance = new RdmUpdateChecker();
				}
			}
		}
		return instance;
	}

	/**
	 * The create time comes from a string in updateInfo; a missing or unparsable value gives 0.
	 */
	private long getCreateTimeMillis() {
		if (updateInfo != null) {
			long createTime = 0;
			try {
				createTime = Long.parseLong(updateInfo.getCreateTime());
			} catch (Exception e) {

			}
			return createTime;
		}
		return 0;
	}

	/**
	 * Version code of this package, or 0 on any failure; checkUpdate sends it as a string.
	 */
	public static int getAppVersionCode() {
		try {
			return Application.getInstance()
					.getPackageManager()
					.getPackageInfo(Application.getInstance().getPackageName(),
							PackageManager.GET_CONFIGURATIONS).versionCode;
		} catch (Throwable e) {
			return 0;
		}
	}

	private boolean isFullVersionInfo() {
		if (updateInfo != null) {
			return updateInfo.isFullVersion();
		}
		return false;
	}

	public static boolean isUpdateBlocked() {
    return false;
	}

	public static boolean isUpdateEnabled() {
		// All three must hold: debug mode, isUpdateBlocked and the stored upgrade-state
		// preference.
		return DeviceConfig.isDebugMode() && isUpdateBlocked() && AppPreferences.isRdmUpgradeState();
	}

	private void postShowDialog() {
		Application.getInstance().runOnUIThread(new Runnable() {

			@Override
			public void run() {
				if (listener != null) {
					// Always passes true, since this is posted only after a newer build is known.
					listener.onUpdateCheckFinished(true);
				}
			}
		});
	}

	@Override
	public void onHttpRecvCancelled(HttpRequest request) {
		setChecking(false);
	}

	@Override
	public void onHttpRecvError(HttpRequest request, HttpCode code, String message) {
		setChecking(false);
	}

	@Override
	public void onHttpRecvOK(HttpRequest request, Object result) {
		// A result of another type is ignored, but checking is still cleared so a later
		// checkUpdate can send again.
		if (result instanceof RdmUpdateInfo) {
			updateInfo = (RdmUpdateInfo) result;
			if (hasNewerVersion()) {
				postShowDialog();
			}
		}
		setChecking(false);
	}

	private boolean isForceUpdateExpired(long bootTime, long createTime) {
		// Example: a difference of 15 days, 1,296,000,000 ms, meets the 14-day limit and leads to
		// the blocking dialog.
		return (createTime - bootTime >= FOURTEEN_DAYS_MS);
	}

	private boolean isSoftUpdateExpired(long bootTime, long createTime) {
		return (createTime - bootTime >= SEVEN_DAYS_MS);
	}

	/**
	 * 24小时内只会执行一次
	 */
	public void showTipsIfNeeded(Context context) {
		// The next allowed time is written before anything is shown, so even a tip that fails to
		// appear waits another day.
		if (!(System.currentTimeMillis() > AppPreferences.getLongPreference(NEXT_SHOW_TIPS_KEY))) {
			return;
		}
		AppPreferences.setLongPreference(NEXT_SHOW_TIPS_KEY, System.currentTimeMillis() + ONE_DAY_MS);
		long createTime = getCreateTimeMillis();
		long bootTime = DeviceConfig.getBootTime();
		// Example: a create time 10 days past the boot time misses the 14-day limit but meets the
		// 7-day one, so the dismissable dialog shows. A create time of 0 with a positive boot time
		// gives a negative difference and only the toast. Full-version info always takes the
		// blocking path.
		if (isForceUpdateExpired(bootTime, createTime) || isFullVersionInfo()) {
			showNonCancelableDialog(context, null);
		} else if (isSoftUpdateExpired(bootTime, createTime)) {
			showCancelableDialog(context, null);
		} else {
			showOldVersionToast();
		}
	}

	/**
	 * Check 是否有新的版本
	 * 
	 * @return 有新的版本啊
	 */
	public boolean hasNewerVersion() {
		if (updateInfo != null) {
			String updateUrl = updateInfo.getUrl();
			// A newer build means ret is "0" and the URL is non-empty; the create time plays no
			// part here.
			if ("0".equals(updateInfo.getRet()) && !TextUtils.isEmpty(updateUrl)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 是否正在检查更新
	 */
	public boolean isChecking() {
		return checking;
	}

	public void showOldVersionToast() {
		TipsToast2.getInstance().showGatedTips("当前体验包不是最新体验包，如需升级\n请到设置->检查更新最新版本");
	}

	/**
	 * 取云端信息检查
	 */
	public void checkUpdate() {
		// Known newer info is reported again without a network request, and while a request is in
		// flight, further calls return at once.
		if (hasNewerVersion()) {
			postShowDialog();
			return;
		}
		if (isChecking()) {
			return;
		}
		setChecking(true);
		// The request is kept in httpCommand, and its reply comes back through this object's
		// HttpCallback methods.
		httpCommand = NewsRequestFactory.getInstance()
				.createRdmUpgradeRequest(getAppVersionCode() + "");
		TaskDispatcher.submitRequest(httpCommand, this);
	}

	public void setChecking(boolean checking) {
		this.checking = checking;
	}

	public void setListener(UpdateListener listener) {
		this.listener = listener;
	}

	private void showNonCancelableDialog(Context context, final UpdateDialogCallback callback) {
		final String url = updateInfo.getUrl();
		// Back or an outside touch cannot dismiss this dialog. The positive button cancels it,
		// runs the callback and then ends the process with System.exit(0); the negative button
		// opens the URL with an ACTION_VIEW intent.
		Dialog dialog = new AlertDialog.Builder(context, R.style.Common_Dialog)
				.setTitle("RDM版本更新").setMessage("当前体验包太旧，请立即更新升级,否则无法使用！")
				.setPositiveButton("稍后再说", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
						if (callback != null) {
							callback.onCancel();
						}
						System.exit(0);
					}
				}).setNegativeButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(intent);
						if (callback != null) {
							callback.onConfirm();
						}
					}
				}).setCancelable(false).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
		dialog.show();
	}

	public void showUpdateDialog(Context context) {
		showCancelableDialog(context, null);
	}

	private void showCancelableDialog(Context context, final UpdateDialogCallback callback) {
		final String url = updateInfo.getUrl();
		// Same buttons as the blocking dialog, but cancelable and without ending the process.
		Dialog dialog = new AlertDialog.Builder(context, R.style.Common_Dialog)
				.setTitle("RDM版本更新").setMessage("当前体验包太旧，请立即更新升级！")
				.setPositiveButton("稍后再说", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
						if (callback != null) {
							callback.onCancel();
						}
					}
				}).setNegativeButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(intent);
						if (callback != null) {
							callback.onConfirm();
						}
					}
				}).setCancelable(true).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
		dialog.show();
	}

	/**
	 * Receives the outcome of a check on the UI thread.
	 */
	public interface UpdateListener {
		void onUpdateCheckFinished(boolean needUpdate);
	}

	public interface UpdateDialogCallback {
		void onConfirm();

		void onCancel();
	}

}
