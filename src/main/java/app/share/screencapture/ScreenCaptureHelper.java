/*
 * Watches for system screenshots, turns each into a cropped preview, and opens a share dialog for
 * the bitmap when the preview is tapped. register adds the helper to ScreenCaptureObserver, and
 * onScreenCaptured filters the events and posts a CaptureLoadTask. That task decodes and crops the
 * file, then posts a CapturePreviewTask to the main thread to show the preview. lastCapturePath
 * and captureLoader remember the latest screenshot, so repeated events for one path do not start a
 * second load. showCapture2 and showCaptureWithData let callers open the share dialog directly for
 * a bitmap, and release tears everything down.
 */
package app.share.screencapture;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.tencent.news.model.ScreenCaptureInfo;
import com.tencent.news.share.capture.ScreenCapturePreview;
import com.tencent.news.share.model.ShareData;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.common.utils.CommonUtils2;
import app.common.log.Log2;
import app.proxy.ScreenCaptureObserver;
import app.dislike.ShareDialog;
import app.share.ShareUtils;
import app.task.handler.HandlerRegistry;
import app.util.BossStat;
import app.util.MobileUtil;
import app.storage.StoragePaths;
import tips.toast.TipsToast2;
import report.api.click.ClickReporter;

import java.util.Properties;

public class ScreenCaptureHelper implements ScreenCaptureObserver.ScreenCaptureListener, ShareDialog.DismissListener {
	public static final String TAG = "ScreenCaptureHelper";
	public ScreenCaptureHost host;

	public CaptureLoadTask captureLoader;
	public String lastCapturePath;

	public ScreenCapturePreview preview;
	public ShareDialog shareDialog;
	public boolean dismissed = false;

	/**
	 * Builds a helper whose host always supports capture, follows the activity's finishing state,
	 * ignores dialog show and dismiss events, and returns null from getScreenCaptureHelper.
	 */
	public static ScreenCaptureHelper fromActivity(final Activity activity) {
		return new ScreenCaptureHelper(new ScreenCaptureHost() {

			@Override
			public boolean isFinishing() {
				return activity.isFinishing();
			}

			@Override
			public boolean supportScreenCapture() {
				return true;
			}

			@Override
			public void OnDlgdismiss(DialogInterface dlg) {

			}

			@Override
			public void OnDlgShow(ShareDialog dlg) {

			}

			@Override
			public Activity getActivity() {
				return activity;
			}

			@Override
			public ScreenCaptureHelper getScreenCaptureHelper() {
				return null;
			}
		});
	}

	public ScreenCaptureHelper(ScreenCaptureHost host) {
		this.host = host;
	}

	public static ScreenCaptureHelper create(ScreenCaptureHost host) {
		return new ScreenCaptureHelper(host);
	}

	/**
	 * Dismisses the share dialog, stops listening, cancels any pending load and closes the
	 * preview; call it when the host goes away.
	 */
	public void release() {
		if (shareDialog != null)
			shareDialog.dismiss();
		ScreenCaptureObserver.removeListener(this);
		if (captureLoader != null) {
			HandlerRegistry.getInstance().removeTask(captureLoader);
		}
		if (preview != null) {
			preview.dismiss();
			preview = null;
		}
	}

	@Override
	public void onScreenCaptured(ScreenCaptureInfo info) {
		// Events are ignored while the host is missing or finishing, for an empty path, when the
		// host opts out, or when ShareDialog's installed-app check fails.
		if (host == null || host.isFinishing()) {
			return;
		}
		if (TextUtils.isEmpty(info.path)) {
			return;
		}
		if (!host.supportScreenCapture()) {
			return;
		}
		if (!ShareDialog.isQQorWxInstalled()) {
			return;
		}

		// A repeat of the last path only re-posts the existing loader, and only if its last decode
		// failed. A new path cancels any pending loader and starts a fresh one.
		if (info.path.equals(lastCapturePath)) {
			if (captureLoader != null && info.path.equals(captureLoader.capturePath)) {
				if (!captureLoader.captured) {
					HandlerRegistry.getInstance().postTask(captureLoader);
				}
			}

		} else {
			lastCapturePath = info.path;
			if (captureLoader != null) {
				HandlerRegistry.getInstance().removeTask(captureLoader);
			}
			captureLoader = new CaptureLoadTask(info.path);
			HandlerRegistry.getInstance().postTask(captureLoader);
		}
	}

	public void showCapture2(Bitmap bmpCapture) {
		// Bitmaps are tried in order: the argument, then the static ShareDialog.doodle, then the
		// temp file on disk. When none is available, a failure tip is shown instead.
		Bitmap bitmap = bmpCapture != null ? bmpCapture : ShareDialog.doodle;

		if (bitmap == null) {
			bitmap = BitmapFactory.decodeFile(StoragePaths.tmpFile);
		}

		if (bitmap == null) {
			TipsToast2.getInstance().showGatedDefaultTips("截图失败\n请稍后再试");
			return;
		}
		// Share data comes from the fixed doodle key here, while showCaptureWithData takes it from
		// the caller.
		showShareDialog2(bitmap, ShareUtils.parseShareData("share_data_doodle"));
	}

	public void showCaptureWithData(Bitmap bmpCapture, ShareData data) {
		Bitmap bitmap = bmpCapture != null ? bmpCapture : ShareDialog.doodle;

		if (bitmap == null) {
			bitmap = BitmapFactory.decodeFile(StoragePaths.tmpFile);
		}

		if (bitmap == null) {
			TipsToast2.getInstance().showGatedDefaultTips("截图失败\n请稍后再试");
			return;
		}
		showShareDialog2(bitmap, data);
	}

	private void showShareDialog2(Bitmap bitmap, ShareData data) {
		// Only one share dialog is kept: a showing one is dismissed, and a new one is built for
		// each call.
		if (shareDialog != null && shareDialog.isShowing()) {
			shareDialog.dismiss();
		}
		shareDialog = new ShareDialog(host.getActivity());
		// Null data keeps the new dialog's own share data, which is the case for preview taps.
		if (data != null) {
			shareDialog.mShareData = data;
		}
		shareDialog.showCapture(host.getActivity(), bitmap);
		shareDialog.setShareDlgCallback(shareCallback);
		// The helper is the dismiss listener, so OnDlgdismiss below passes the dismissal on to the
		// host.
		shareDialog.setShareDismissListener(this);
		host.OnDlgShow(shareDialog);

		BossStat.trackEvent(CommonUtils2.getApplication(), "boss_screen_capture_show");

	}

	public void register() {
		// Both register and unregister do nothing without a host.
		if (host == null) {
			return;
		}
		ScreenCaptureObserver.addListener(this);
	}

	public void unregister() {
		if (host == null) {
			return;
		}
		ScreenCaptureObserver.removeListener(this);
	}

	/**
	 * Decodes and crops one screenshot file. captured records whether decoding succeeded, so
	 * onScreenCaptured can retry the same path.
	 */
	public class CaptureLoadTask implements Runnable {
		public String capturePath;
		public boolean captured;

		public CaptureLoadTask(String path) {
			capturePath = path;
		}

		@Override
		public void run() {
			if (host == null || host.isFinishing()) {
				return;
			}
			if (!host.supportScreenCapture()) {
				return;
			}
			Bitmap capture = null;
			try {
				capture = BitmapFactory.decodeFile(capturePath);
			} catch (OutOfMemoryError e) {
			}

			if (capture == null) {
				Log2.e2(TAG, " capture is null");
				captured = false;
				return;
			}
			captured = true;
			int captureH = capture.getHeight();
			int captureW = capture.getWidth();
			int screenW = MobileUtil.getScreenWidth();
			int screenH = MobileUtil.getDisplayHeight();
			int crop_top = 0;
			int crop_height = captureH;
			// Strip the status bar and clamp to the visible display height, scaled to the capture's width
			if (screenW == captureW) {
				// Same width: the status bar height is used as is and the height is clamped to the
				// capture. For example, a 2200 display on a 2340-row capture with an 80-row status
				// bar keeps rows 80 to 2199.
				crop_top = MobileUtil.getStatusBarHeight(CommonUtils2.getApplication());
				crop_height = screenH > captureH ? captureH : screenH;
			} else {
				// Example: a screen width of 1080 and a capture width of 540 give a ratio of 0.5,
				// so an 80-row status bar crops 40 rows. A display height of 2000 scales to 1000,
				// which is kept because the capture is 1200 tall, and 960 rows remain after
				// subtracting the top.
				float ratio = captureW * 1F / screenW;
				crop_top = (int) (MobileUtil.getStatusBarHeight(CommonUtils2.getApplication()) * ratio);
				crop_height = (int) (screenH * ratio);
				crop_height = crop_height > captureH ? captureH : crop_height;
			}
			// From here crop_height is a row count starting at crop_top, not an end row.
			crop_height -= crop_top;
			Bitmap cropped;
			try {
				cropped = Bitmap.createBitmap(capture, 0, crop_top, captureW, crop_height);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				// A failed crop leaves captured true, so the same path is not retried.
				return;
			}

			// The preview is shown from the main thread, hence the post.
			HandlerRegistry.getInstance().postToMain(new CapturePreviewTask(cropped));
		}
	}

	class CapturePreviewTask implements Runnable {
		private final Bitmap bitmap;

		public CapturePreviewTask(Bitmap cropped) {
			bitmap = cropped;
		}

		@Override
		public void run() {
			if (host == null || host.isFinishing()) {
				return;
			}
			// Only one preview is shown; an older one is dismissed first.
			if (preview != null) {
				preview.dismiss();
			}
			preview = new ScreenCapturePreview(host.getActivity());
			preview.setOnClickListener(new PreviewClickListener(this));
			preview.setPreview(bitmap);
			preview.show(host.getActivity());
		}
	}

	class PreviewClickListener implements View.OnClickListener {
		private final CapturePreviewTask task;

		public PreviewClickListener(CapturePreviewTask task) {
			this.task = task;
		}

		@Override
		public void onClick(View v) {
			showShareDialog2(task.bitmap, null);
			ClickReporter.getInstance().reportClick(v);
		}
	}

	class SimpleShareCallback implements ShareDialog.ShareCallback {
		@Override
		public void onShareResult(int share_id, String preStoreShareId) {
			Properties properties = new PropertiesSafeWrapper();

			// Three share ids map to fixed labels and any other id to "unknown"; the label is
			// recorded with a stat event.
			String shareTo = "unknown";
			if (share_id == 50) {
				shareTo = "weixin";
			} else if (share_id == 51) {
				shareTo = "friends";
			} else if (share_id == 52) {
				shareTo = "mobile_qq";
			}
			properties.put("shareTo", shareTo);
			BossStat.trackCustomBeginKVEvent(CommonUtils2.getApplication(), "boss_screen_capture_share", properties);
		}

		@Override
		public boolean intercept(int share_id) {
			return false;
		}
	}

	public void setDismissed(boolean shouldDismiss) {
		dismissed = shouldDismiss;
	}
	
	@Override
	public void OnDlgdismiss(DialogInterface dlg) {
		// Clears the dismissed flag before forwarding the dismissal to the host.
		dismissed = false;
		if (host != null) {
			host.OnDlgdismiss(dlg);
		}
	}

	/**
	 * One callback instance per helper, attached to every dialog it creates.
	 */
	public ShareDialog.ShareCallback shareCallback = new SimpleShareCallback();

	public void onCapture(Bitmap bmpCapture) {
		// onCapture and setCapturedBitmap both open the share dialog through showCapture2.
		showCapture2(bmpCapture);
	}

	/** Shows the page's captured bitmap with its share actions. */
	public void setCapturedBitmap(Bitmap bmpCapture) {
		showCapture2(bmpCapture);
	}
}
