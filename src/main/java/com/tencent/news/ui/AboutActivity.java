/*
 * Builds the About screen: it shows the version and build string, the global UUID and an optional
 * carrier note, and wires the title-bar log button, the license button, the copy button and the
 * logo. Button taps and logo gestures start the flows: logs are zipped and sent to another app,
 * device identifiers are copied to the clipboard, the license page opens in the in-app browser,
 * and a hidden debug screen opens after rapid logo taps. Background results from log compression
 * and the version-check HTTP call come back as messages to LogUploadHandler, which runs the UI
 * work on its looper's thread. The updateChecking and appUrl fields carry state from the version
 * request to the update dialog.
 */
package com.tencent.news.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.hobby.wxapi.WXEntryActivity;
import com.tencent.news.R;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.NewsVersion;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.shell.ShellConfig;
import com.tencent.news.ui.view.titlebar.AboutTitleBar;
import com.tencent.news.webview.utils.WebBrowserIntent;
import com.tencent.renews.network.base.command.HttpCode;

import app.valtalio.BeaconManager;
import app.valtalio.AlveRexSdk;
import app.prefs.AppPreferences;
import app.prefs.WeixinSp;
import app.log.upload.LogFileUtil;
import app.log.upload.UploadLog;
import app.article.meta.NewsConstants;
import app.article.meta.OemConfig;
import app.article.meta.RemoteConfigHelper;
import app.core.lib.util.DeviceConfig;
import app.util.DialogUtils;
import app.download.config.FileUtils2;
import app.util.StorageUtils;
import app.util.ViewUtils;
import app.permission.PermissionFeature;
import app.permission.PermissionPrompts;
import app.permission.PermissionRequests;
import com.tencent.hobby.alvelia.util.tip.TipsToast;
import app.device.DeviceUtils2;
import app.device.NewsInstallChannelUtil;
import app.share.ShareUtils;
import app.thread.TaskDispatcher;
import app.user.session.UserInfoManager;
import app.launch.source.PendingSource;
import app.news.request.NewsRequestFactory;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity implements OnClickListener{

	public static final String TAG = "AboutActivity";
	
	public RelativeLayout aboutPage = null;
	public Button copySerialButton = null;  // 复制IMEI设备号
	public TextView uploadLogView = null;
	public TextView uidView = null;
	public Button licenseButton = null;
	public ImageView logoView = null;
	public TextView serialView = null;
	public TextView versionView = null;

	/**
	 * Mask overlay tinted by applyTheme with the page mask colour.
	 */
	public View maskView;

	/**
	 * Global UUID read in initView; the copy button copies nothing and shows a failure tip while
	 * this is null or empty.
	 */
	public String uid = null;
	public String channel = null;

	/** 连续点击之间的最大间隔时间（毫秒）*/
	public static final int DOUBLE_CLICK_INTERVAL_MS = 800;
	/** 累计连续快速点击的次数达到这个值时则认为创建惊喜 */
	public static final int SURPRISE_CLICK_COUNT = 4;

	public static final int MSG_ENABLE_CLICK             = 11;
	public final static int MSG_SHOW_UPDATE_DIALOG       = 1028;
	public static final int MSG_UPLOAD_EMPTY             = 1029;
	public static final int MSG_UPLOAD_FAILURE           = 1030;
	public static final int MSG_UPLOAD_SUCCESS           = 1031;

	/**
	 * Static, so the count is shared by every instance of this activity in the process and is not
	 * reset when the page is reopened.
	 */
	public static int clickCount = 0;
	public long currentClickTime;
	/**
	 * Time of the previous logo tap; initView seeds it with the time the page was built.
	 */
	public long lastClickTime;

	/**
	 * Only MSG_ENABLE_CLICK is handled, and it makes the log-upload view clickable again.
	 */
	public Handler clickHandler = new ClickResetHandler(AboutActivity.this);

	/**
	 * Holds the activity weakly so a pending message cannot keep a closed activity alive; messages
	 * that arrive after it is collected are dropped.
	 */
	public static final class ClickResetHandler extends Handler {

		public WeakReference<AboutActivity> activityRef;

		public ClickResetHandler(AboutActivity activity) {
			if (null != activity) {
				activityRef = new WeakReference<AboutActivity>(activity);
			}

		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The reference is null if the handler was built with a null activity, so every
			// message is ignored.
			if (null == activityRef) return;

			AboutActivity activity = activityRef.get();
			if (null == activity) return;

			switch (msg.what) {
			case MSG_ENABLE_CLICK:
				activity.uploadLogView.setClickable(true);
				break;
			}

		}

	}

	/**
	 * Guards against overlapping version requests; set in requestVersionInfo and cleared by each
	 * of the three updateCallback outcomes.
	 */
	public boolean updateChecking = false;

	public AboutTitleBar titleBar;

	// 添加update handler，弹出update dialog
	public LogUploadHandler logHandler = null;
	/**
	 * Download URL from the last special version response; showUpdateDialog reads it and shows
	 * nothing while it is empty.
	 */
	public String appUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// Created before initView and initListener, so the compression callbacks and the version
		// callback always have a handler to post to.
		logHandler = new LogUploadHandler(this);
		initView();
		initListener();
	}

	@Override
	public void onResume() {
		RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getConfig();
		// A missing config counts as enabled; only an explicit value of 0 hides the log button.
		if((remoteConfig != null && remoteConfig.getOpenUpLogs() == 0)){
			uploadLogView.setVisibility(View.GONE);
		}else{//初始化上传log控件
			// Clears the uploading flag on each resume so the button text and colours are restored
			// to the idle state.
			UploadLog.setUploading(false);
			uploadLogView.setVisibility(View.VISIBLE);
			ColorStateList csl = getResources().getColorStateList(R.drawable.btn_upload_log_selector);
			uploadLogView.setTextColor(csl);
			uploadLogView.setText(getResources().getString(R.string.upload_log));
		}
		super.onResume();
	}

	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		super.onMultiWindowModeChanged(isInMultiWindowMode);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Layout sizes come from dimension resources, so they are re-applied after a configuration
		// change to pick up the values for the new configuration.
		adjustViewSizes();
		ClickReporter.getInstance().reportConfigurationChanged(this, newConfig);
	}

	@Override
	public void applyTheme() {
		titleBar.applyStyle();
		themeSettingsHelper.applyMaskColor(this, maskView, R.color.mask_page_color);
	}

	/**
	 * 初始化“about”页面
	 */
	private void initView(){

		//about标题栏
		titleBar = (AboutTitleBar) findViewById(R.id.about_title);
		titleBar.setTitleText(R.string.about);
		// The log button belongs to the title bar, not to this layout, so it is fetched from there
		// instead of by id.
		uploadLogView = titleBar.getReportLogView();

		maskView = findViewById(R.id.mask_view);

		aboutPage = (RelativeLayout) findViewById(R.id.about_page);
		logoView = (ImageView) findViewById(R.id.about_logo);
		licenseButton = (Button) findViewById(R.id.btn_license);
		copySerialButton = (Button) findViewById(R.id.btn_copy_serial);
		uidView = (TextView) findViewById(R.id.text_uid);
		serialView = (TextView) findViewById(R.id.text_serial);
		versionView = (TextView) findViewById(R.id.app_version); 
		versionView.setText(NewsConstants.versionUserAgent);
		chinaMobileInfoView = (TextView) findViewById(R.id.chinamobile_info);
		// The carrier info line is shown only on that OEM build and is fully removed from the
		// layout otherwise.
		if(OemConfig.getInstance().isChinaMobileOem()) {
			chinaMobileInfoView.setVisibility(View.VISIBLE);
		} else {
			chinaMobileInfoView.setVisibility(View.GONE);
		}

		uid = AppPreferences.getGlobalUuid();
		if(uid != null && uid.length()>0){
			uidView.setText(uid);
		}

		channel = NewsInstallChannelUtil.getChannel();
		// channel must be assigned on the line before, because buildVersionText appends only when
		// it is non-null.
		serialView.setText(buildVersionText());                                                                       

		// Seeds the tap timer, so a tap within 800 ms of the page opening already counts toward
		// the debug sequence.
		lastClickTime = System.currentTimeMillis();
	}

	public TextView chinaMobileInfoView;


	/**
	 * Opens the share dialog whenever a grant is reported, whatever the grantState value.
	 */
	public PermissionFeature.PermissionCallback permissionCallback = new PermissionFeature.PermissionCallback() {
		@Override
		public void onPermissionGrant(int grantState) {
			showShareLogDialog();
		}
	};


	private void initListener() {
		titleBar.setReportLogClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A permission request is made only when the cache lives on the default storage
				// path; other paths go straight to the dialog.
				if (StorageUtils.isCachePathDefault()) {
					// If request returns true the dialog opens at once; otherwise
					// permissionCallback opens it later on a grant.
					if (PermissionRequests.request(AboutActivity.this, PermissionPrompts.SEND_LOG_PROMPT, permissionCallback)) {
						showShareLogDialog();
					}
				} else {
					showShareLogDialog();
				}
				ClickReporter.getInstance().reportClick(v);
			}
		});

		licenseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In-app browser page with gesture quit, refresh and share turned off and the back
				// text hidden.
				WebBrowserIntent intent = new WebBrowserIntent.Builder(AboutActivity.this)
						.url("https://app.example/static/use-app.html")
						.titleBarTitle(getResources().getString(R.string.license_agreement_title))
						.disableGestureQuit(true)
						.showBackText(false)
						.needRefresh(false)
						.shareSupported(false)
						.build();
				startActivity(intent);
				ClickReporter.getInstance().reportClick(v);
			}
		});

		copySerialButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The serial is the IMEI and the fixed IMSI joined by an underscore.
				String strSerialNum = DeviceUtils2.getImei() + "_" + DeviceUtils2.getFixedImsi();

				ClipboardManager clipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE); 
				// Only the UUID decides success; the serial and SDK ids are appended whatever
				// their values.
				if(uid != null && uid.length()>0){
					StringBuilder builder = new StringBuilder(uid);
					builder.append("\n" + strSerialNum + "\nalverex:" + AlveRexSdk.getInstance().getAlveRex());
	                builder.append("\nbeacon:" + BeaconManager.getInstance().getOldQimei());
					// Debug builds also copy account open ids and the push token.
					if (DeviceConfig.isDebugMode()) {
						builder.append("\nomgbizid:" + AlveRexSdk.getInstance().getOmgBizId());
						builder.append("\n qq:" + UserInfoManager.getUserInfo().getQQOpenid());
						String weixinOpenID = WeixinSp.getUserInfo() != null ? WeixinSp.getUserInfo().getOpenid() : "";
						builder.append("\n wx:" + weixinOpenID);
						builder.append("\n push token: " + XGPushConfig.getToken(getApplicationContext()));
					}
					clipboardManager.setText(builder.toString()); 
					TipsToast.getInstance().showLegacyTips("复制成功");
				}else{
					TipsToast.getInstance().showLegacyTipsAlt("复制失败");
				}
				ClickReporter.getInstance().reportClick(v);
			}
		});

		logoView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// A remote switch chooses between the special version check and a plain IMEI copy.
				if (RemoteValuesHelper.getVersionInfoSpecial()) {
					requestVersionInfo();
				} else {
					copyImei();
					UploadLog.logInfoAlt(TAG, "getNewsVersionInfo remotevalue " +
							"android_version_info_special is close");
				}
				// Returning true consumes the long press, so the logo's click listener does not
				// also count it as a tap.
				return true;
			}
		});

		// 版本logo，连续点击n次，会弹出debug页面
		logoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: the page opens at 0 ms and taps come at 5000, 5300, 5600, 5900 and 6200
				// ms. The first gap of 5000 ms resets the count to 0, the next four gaps of 300 ms
				// raise it to 1, 2, 3 and 4, and the fifth tap starts the debug page. A gap of
				// exactly 800 ms still counts.
				currentClickTime = System.currentTimeMillis();
				if ((currentClickTime - lastClickTime) <= DOUBLE_CLICK_INTERVAL_MS) {
					clickCount++;
					// 满足连续N次快速点击，则创建并启动Debug页面
					if (clickCount == SURPRISE_CLICK_COUNT) {
						Intent launchIntent = new Intent();
						launchIntent.setClass(AboutActivity.this, SurpriseDebugActivity.class);
						startActivity(launchIntent);	
					}
				} else {
					// Any slow tap restarts the sequence, so four fast taps must follow one more
					// tap.
					clickCount = 0;
				}
				// Updated on every tap, so each gap is measured from the tap just before it.
				lastClickTime = currentClickTime;
				ClickReporter.getInstance().reportClick(v);
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		// The switch has no cases, so every view routed here is only reported.
		switch (arg0.getId()) {
		default:
			break;
		}
		ClickReporter.getInstance().reportClick(arg0);
	}

	/**
	 * 分享日志到微信 
	 */
	private void shareToWeixin() {
		Intent intent = new Intent();
		intent.setClass(this, WXEntryActivity.class);
		intent.putExtra("tencent_news_do_something_with_weixin", 4096);
		startActivity(intent);
		// The source is tagged as share and logcat capture is stopped before the other app takes
		// over.
		PendingSource.setSource("share");
        UploadLog.stopLogcat();
	}

	public Dialog updateDialog;
	private void showUpdateDialog(){
		// Showing a dialog on a finishing activity can fail, so the call returns early.
		if(AboutActivity.this.isFinishing())return;
		if(!TextUtils.isEmpty(appUrl)){
			updateDialog = DialogUtils.createDefaultDialogBuilder(AboutActivity.this)
			.setTitle(getResources().getString(R.string.dialog_test_app_title))
			.setMessage(getResources().getString(R.string.dialog_test_app_abstract))
			.setPositiveButton(getResources().getString(R.string.dialog_test_app_ignore_update), 
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			})
			.setNegativeButton(getResources().getString(R.string.dialog_test_app_start_update), 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							//开始下载路由跳转
							Uri uri = android.net.Uri.parse(appUrl);
							Intent startActivityInt = new Intent(Intent.ACTION_VIEW, uri);
							AboutActivity.this.startActivity(startActivityInt);
						}
					})
					.setCancelable(false).create();
			updateDialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
			updateDialog.show();
		}		
	}

	// 日志上传handler
	public static class LogUploadHandler extends Handler{

		public WeakReference<AboutActivity> activityRef;

		public LogUploadHandler(AboutActivity activity){
			activityRef = new WeakReference<AboutActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The activity is held weakly; messages that arrive after it has been collected are
			// ignored.
			final AboutActivity activity = activityRef.get();
			if(activity == null){
				return;
			}
			switch (msg.what) {
			case MSG_UPLOAD_EMPTY:
				TipsToast.getInstance().showLegacyTipsAlt("无日志可共享");
				break;
			case MSG_UPLOAD_FAILURE:
				TipsToast.getInstance().showGatedDefaultTips("log文件压缩失败");
				break;
			case MSG_SHOW_UPDATE_DIALOG:
				activity.showUpdateDialog();
				break;
			case MSG_UPLOAD_SUCCESS:
				try {
					// Sends the zipped log file as a stream to a fixed external component; when
					// FileUtils2 returns no URI nothing is sent.
					File file = LogFileUtil.getCompressLogFile();
			        Intent mIntent = new Intent(Intent.ACTION_SEND);
			        ComponentName comp = new ComponentName(
							"com.tencent.mobileqq",
							"com.tencent.mobileqq.activity.JumpActivity");
			        mIntent.setComponent(comp);
			        Uri fileuri = FileUtils2.toUri(activity, file);
			        if(fileuri != null){
			        	mIntent.putExtra(Intent.EXTRA_STREAM, fileuri);
				        mIntent.setType("*/*");
				        activity.startActivity(mIntent);
			        }
				} catch (Throwable e) {
				}
		        break;
			}
		}
	}

	

	/**
	 * Each outcome becomes one message: success to MSG_UPLOAD_SUCCESS, failure to
	 * MSG_UPLOAD_FAILURE, and no logs to MSG_UPLOAD_EMPTY.
	 */
	private LogFileUtil.CompressCallback getCompressCallback() {
		return new LogFileUtil.CompressCallback() {
			@Override
			public void success() {
				logHandler.sendEmptyMessage(MSG_UPLOAD_SUCCESS);
			}

			@Override
			public void failure() {
				logHandler.sendEmptyMessage(MSG_UPLOAD_FAILURE);
			}

			@Override
			public void empty() {
				logHandler.sendEmptyMessage(MSG_UPLOAD_EMPTY);
			}
		};
	}

	/**
	 * 复制IMEI到剪贴板
	 */
	private void copyImei() {
		// Fallback for the logo long press when the remote switch is off, the device is offline,
		// or the version check returns no URL.
		final ClipboardManager clipboardManager = (ClipboardManager)this.getSystemService(CLIPBOARD_SERVICE);
		String imei = DeviceUtils2.getImei();
		if(imei != null && imei.length()>0){
			clipboardManager.setText(imei); 
			TipsToast.getInstance().showLegacyTips("复制手机IMEI成功\n请粘贴到需要的位置"); 
		}else{
			TipsToast.getInstance().showLegacyTipsAlt("复制手机IMEI失败");
		}
	}

	/**
	 * showShareLogDialog replaces these options before each use.
	 */
	public String[] shareOptions = {
			"上报到服务器",
			"发送日志到微信" };

	/**
	 *
	 * 显示发送日志对话框
	 */
	private void showShareLogDialog() {
		// Index 0 shares through the WX entry activity and index 1 compresses the logs and sends
		// them through the external component.
		shareOptions = new String[]{"发送日志到微信","发送日志到QQ"};
		DialogUtils.createDefaultDialogBuilder(this)
		.setTitle("发送日志")
		.setItems(shareOptions, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0://分享到微信
					shareToWeixin();
					break;
				case 1://分享到QQ
					uploadLog();
					break;
				default:
					break;
				}
			}
		})
		.show();
	}


	/**
	 * 请求app version info
	 */
	private void requestVersionInfo() {
		 // Offline, the long press falls back to copying the IMEI and sends no request.
		 if (!NetStatusUtils.isConnected()) {
			copyImei();
			UploadLog.logInfoAlt(TAG, "getNewsVersionInfo net status not available");
			return;
		} else if (updateChecking) {
			return;
		}
		updateChecking = true;
		TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().checkAppVersionSpecialRequest(), updateCallback);
	}


	/**
	 * Every outcome clears updateChecking, so a later long press can send a new request.
	 */
	public HttpCallback updateCallback = new HttpCallback() {

		@Override
		public void onHttpRecvOK(HttpRequest request, Object data) {
			updateChecking = false;
			Object tag = request.getTag();
			// Responses for other tags only clear the flag.
			if (tag.equals(HttpTagDispatch.HttpTag.QQNEWS_CHECK_UPDATE_SPECIAL)) {
				NewsVersion newsVersion = (NewsVersion) data;
				if (newsVersion != null) {
					appUrl = newsVersion.getUrl();
					UploadLog.logInfoAlt(TAG, newsVersion.toString());
					if (!TextUtils.isEmpty(appUrl)) {
						logHandler.sendEmptyMessage(MSG_SHOW_UPDATE_DIALOG);
					}
				} else {
					// A null body clears any URL from an earlier response, so the IMEI copy below
					// runs.
					appUrl = "";
				}
				// Any empty URL, whether from a null body or an empty field, ends in an IMEI copy
				// instead of the dialog.
				if (TextUtils.isEmpty(appUrl)) {
					copyImei();
					UploadLog.logInfoAlt(TAG, "getNewsVersionInfo appUrl is null");
				}
			}
		}

		@Override
		public void onHttpRecvError(HttpRequest request, HttpCode errCode,
				String msg) {
			updateChecking = false;
		}

		@Override
		public void onHttpRecvCancelled(HttpRequest request) {
			updateChecking = false;
		}
	};

	
	private String buildVersionText() {
		StringBuilder sb = new StringBuilder();
		sb.append(NewsConstants.versionUserAgent+" Build");

		if (channel != null) {
			sb.append(channel);
			String iniChannel = NewsInstallChannelUtil.getIniChannel();
			if (iniChannel != null && !iniChannel.equals("")) {
				sb.append("_"+iniChannel);
			}
		}
		// lite_state 1 and 2 differ only in the case of the suffix; any other value gives the
		// plain suffix.
		if("1".equals(ShellConfig.lite_state)) {
			sb.append(" Sample_Reader_Lite");
		} else if("2".equals(ShellConfig.lite_state)) {
			sb.append(" Sample_Reader_lite");
		} else {
			sb.append(" Sample_Reader");
		}
		return sb.toString();
	}

	/**
	 * Called on configuration changes to re-read heights and margins from the dimension resources.
	 */
	private void adjustViewSizes() {
		//调整btn高度
		ViewUtils.setLayoutHeightDp(copySerialButton, R.dimen.btn_copy_serial_height);
		ViewUtils.setLayoutHeightDp(licenseButton, R.dimen.btn_copy_serial_height);

		// 调整logo_margin_top
		ViewUtils.setTopMarginRes(logoView, R.dimen.activity_about_logo_margin_top);

		//调整版本信息 margin_top
		ViewUtils.setTopMarginRes(versionView, R.dimen.app_version_margin_top);
		// chinamobile_info margin_top
		ViewUtils.setTopMarginRes(chinaMobileInfoView, R.dimen.app_version_margin_top);

		ViewUtils.setBottomMarginRes(licenseButton, R.dimen.activity_about_license_margin_bottom);
		ViewUtils.setBottomMarginRes(uidView, R.dimen.app_version_margin_top);
		ViewUtils.setBottomMarginRes(copySerialButton, R.dimen.activity_about_copy_serial_margin_bottom);
	}


	/**
	 * 压缩日志并发送到QQ
	 */
	private void uploadLog() {
		// When the share check is false nothing happens, with no tip shown.
		if (ShareUtils.isQQShareAvailable()) {
			TipsToast.getInstance().showGatedTips("正在上传日志，请稍候...");
			LogFileUtil.compressLogFile(getCompressCallback());
		}
	}

	@Override
	public void loadThemeWhenNecessary() {
		loadThemeWhenFirstOnStartOrWhenThemeChange();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// 用户点击手机自带的返回键
		if (event.getKeyCode() ==  KeyEvent.KEYCODE_BACK) {
			quitActivity();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The reporter sees each touch twice, before dispatch and after it, together with the
		// dispatch result.
		ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
		boolean ret = super.dispatchTouchEvent(ev);
		ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
		return ret;
	}
}
