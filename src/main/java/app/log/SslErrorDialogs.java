/*
 * Shows a confirmation dialog when a WebView page hits an SSL error and passes the user's answer
 * to the SslErrorHandler. OK calls proceed, while Cancel or cancelling the dialog (for example
 * with Back) calls cancel; with a null handler the buttons only dismiss. Every call logs a warning
 * with the URL, and a non-null commonConfig also sends a forced "boss_webview_ssl_error" event
 * with the URL, a fixed code and the error text. If building or showing the dialog throws, the
 * load is cancelled and null is returned.
 */
package app.log;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.util.DialogUtils;
import app.log.upload.UploadLog;
import app.valtalio.CommonParams;

public class SslErrorDialogs {
	public static Dialog showSslErrorDialog(final Activity activity,
			final SslErrorHandler errorHandler, final SslError error,
			Item commonConfig, final String url) {
		try {
			UploadLog.logWarning("ssl_error", "onReceivedSslError:" + url);
			AlertDialog.Builder builder = DialogUtils.createCompatibleBuilder(activity);
			builder.setMessage(R.string.ssl_error);
			builder.setPositiveButton(R.string.dialog_btn_ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (errorHandler != null) {
								errorHandler.proceed();
							}
							dialog.dismiss();
						}
					});
			builder.setNegativeButton(R.string.dialog_btn_cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (errorHandler != null) {
								errorHandler.cancel();
							}
							dialog.dismiss();
						}
					});
			// Needed besides the negative button: without it, backing out of the dialog would
			// leave the handler with neither proceed nor cancel called.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (errorHandler != null) {
						errorHandler.cancel();
					}
				}
			});
			Dialog dialog = builder.show();
			if (commonConfig != null) {
				PropertiesSafeWrapper pps = new PropertiesSafeWrapper();
				pps.put("server_url", url);
				pps.put("server_code",
						String.valueOf(-11));
				pps.put("error_msg", error != null ? error.toString()
						: "SSL ERROR");
				CommonParams.reportEventForced(
						Application.getInstance(),
						"boss_webview_ssl_error",
						pps);
			}
			return dialog;
		} catch (Exception e) {
			errorHandler.cancel();
			return null;
		}
	}
}
