/*
 * A full-screen loading dialog in the TAVCam loading style, with an optional tip line and a
 * progress bar. The constructor inflates and attaches the layout only when the dialog has a
 * window. Without a window, both view fields stay null and every setter returns without effect.
 */
package com.tencent.tavcam.ui.common.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.light.ui.R;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;

public class LoadingDialog extends ReportDialog {

    public ProgressBar mProgress;
    public TextView mTip;

    public LoadingDialog(Context context) {
        super(context, R.style.TAVCam_LoadingDialog);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Requests full-screen mode for the dialog window before its content is set.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View rootView = LayoutInflater.from(context).inflate(R.layout.tavcam_dialog_camera_loading, null);
        this.setContentView(rootView);
        mTip = (TextView) rootView.findViewById(R.id.tip);
        mProgress = (ProgressBar) rootView.findViewById(R.id.loadingImage);
    }

    public void setTip(String tipString) {
        if (mTip == null) {
            return;
        }
        // A null or empty tip hides the tip line completely; any other text makes the line visible
        // and shows it.
        if (TextUtils.isEmpty(tipString)){
            mTip.setVisibility(View.GONE);
        } else {
            if (mTip.getVisibility() != View.VISIBLE) {
                mTip.setVisibility(View.VISIBLE);
            }
            mTip.setText(tipString);
        }
    }

    public void setIndeterminate(boolean indeterminate) {
         if (mProgress == null) {
             return;
         }

        // While indeterminate, the bar animates on its own and ignores values passed to
        // setProgress.
        mProgress.setIndeterminate(indeterminate);
    }

    public void setProgress(int progress) {
         if (mProgress == null) {
             return;
         }

        mProgress.setProgress(progress);
    }
}
