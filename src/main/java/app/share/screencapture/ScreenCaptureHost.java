/*
 * Callbacks a screen supplies so ScreenCaptureHelper can check its state, reach its activity and
 * observe share dialogs.
 */
package app.share.screencapture;

import android.app.Activity;
import android.content.DialogInterface;

import app.dislike.ShareDialog;

public interface ScreenCaptureHost {

	boolean isFinishing();

	boolean supportScreenCapture();

	Activity getActivity();

	void OnDlgdismiss(DialogInterface dlg);

	void OnDlgShow(ShareDialog dlg);

	ScreenCaptureHelper getScreenCaptureHelper();

}
